/*
 * Root BrandList element; its brand children, repeated with no wrapper, become the brands list,
 * which the constructor starts empty.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("BrandList")
public class BrandList {

    @XStreamImplicit(itemFieldName = "brand")
    public List<Brand> brands;

    public BrandList(){
        brands = new ArrayList<Brand>();
    }
}
