package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.PoiCardDataReadingCodeConverter;

/**
 * How the POI read the card data; PoiCardDataReadingCodeConverter decides the XML text.
 */
@XStreamConverter(PoiCardDataReadingCodeConverter.class)
public enum PoiCardDataReadingCodeEnum {
    /**
     * These names are not written as they stand; the converter maps each constant to its XML text.
     */
    Tag,
    Physical,
    BarCode,
    MagneticStripe,
    ICC,
    AccountData,
    Contactless,
    EMVContactless
}
