/*
 * Maps a brand configuration XML document onto plain Java objects through XStream annotations,
 * with Lombok generating accessors, equality and builders. The root holds a BrandList of Brand
 * elements, and each Brand carries string attributes, a TransactionTypeList and EmvParams, while
 * TransactionType nests EmvData and a BinList of Range bounds. Flags arrive as strings and are
 * read through boolean methods that accept "1" or any casing of "true". Transaction types can be
 * sorted in place, ordered by their EmvData AID.
 */
package br.com.calnolio.payment.domain.mapping;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * XStream mapping of the SciBrandConfig brand configuration.
 */
@XStreamAlias("SciBrandConfig")
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class BrandInfo implements Serializable {

    /**
     * Element name inside the root; null when the document has no BrandList child.
     */
    @XStreamAlias("BrandList")
    private BrandList brandList;

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("BrandList")
    public static class BrandList implements Serializable {

        /**
         * Implicit, so each Brand child becomes a list entry with no wrapper element. Lombok's
         * builder does not apply this initializer, so a builder-made BrandList holds null unless
         * brands is set.
         */
        @XStreamImplicit
        private List<Brand> brands = new ArrayList();

    }

    /**
     * The converter maps an element's text content onto text, so an EmvTag element holding ABCD
     * yields text "ABCD".
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    @Data
    @XStreamAlias("EmvTag")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"text"})
    public static class EmvTag implements Serializable {
        private String text;
    }

    /**
     * Bounds are kept as raw attribute strings; nothing here parses or compares them.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    @Data
    @XStreamAlias("Range")
    public static class Range implements Serializable {
        @XStreamAlias("initial")
        @XStreamAsAttribute
        private String initialValue;
        @XStreamAlias("final")
        @XStreamAsAttribute
        private String finalValue;
    }

    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    @Data
    @XStreamAlias("BinList")
    public static class BinList implements Serializable {
        /**
         * Each Range child is added in document order; as with brands, the initializer applies
         * only to the no-args constructor.
         */
        @XStreamImplicit
        private List<Range> bins = new ArrayList();
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data

    @XStreamAlias("ExtraPiccRelatedTags")
    public static class ExtraPiccRelatedTags implements Serializable {
        @XStreamImplicit
        private List<EmvTag> emvTags;

        /**
         * Copies each tag's text in list order; returns null when emvTags is null and an empty
         * array when the list is empty, so callers must tell the two apart.
         */
        public String[] getEmvTagsAsArray() {
            String tagsArray[] = null;
            if (emvTags != null) {
                int index = 0;
                tagsArray = new String[emvTags.size()];
                for (EmvTag t : emvTags) {
                    tagsArray[index++] = t.getText();
                }
            }
            return tagsArray;
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("CaptureRelatedTags")
    public static class CaptureRelatedTags implements Serializable{
        @XStreamImplicit
        private List<EmvTag> emvTags;

        public String[] getEmvTagsAsArray() {
            String tagsArray[] = null;
            if (emvTags != null) {
                int index = 0;
                tagsArray = new String[emvTags.size()];
                for (EmvTag t : emvTags) {
                    tagsArray[index++] = t.getText();
                }
            }
            return tagsArray;
        }

        /**
         * Written by hand, so Lombok keeps this public version instead of generating its own, and
         * the generated equals calls it to check the other side's type.
         */
        public boolean canEqual(Object o) {
            return o instanceof CaptureRelatedTags;
        }

        /**
         * Lombok completes this builder class with its fields and methods; only toString is
         * hand-written.
         */
        public static class CaptureRelatedTagsBuilder {
            @Override
            public String toString() {
                return "CaptureRelatedTagsBuilder(emvTags=" + emvTags + ")";
            }
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("ExtraIccRelatedTags")
    public static class ExtraIccRelatedTags implements Serializable{
        @XStreamImplicit
        private List<EmvTag> emvTags;

        /**
         * Same contract as the other array helpers: null for a missing list, otherwise one entry
         * per tag in order.
         */
        public String[] getEmvTagsAsArray() {
            String tagsArray[] = null;
            if (emvTags != null ) {
                int index = 0;
                tagsArray = new String[emvTags.size()];
                for (EmvTag t : emvTags) {
                    tagsArray[index++] = t.getText();
                }
            }
            return tagsArray;
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("EmvParams")
    public static class EmvParams implements Serializable{
        @XStreamAlias("Rid")
        private String rid;

        @XStreamAlias("ExtraIccRelatedTags")
        private ExtraIccRelatedTags extraIccRelatedTags;

        /**
         * Declared with the ExtraIccRelatedTags type, so its content is read into that class.
         */
        @XStreamAlias("ExtraPiccRelatedTags")
        private ExtraIccRelatedTags extraPiccRelatedTags;

        @XStreamAlias("CaptureRelatedTags")
        private CaptureRelatedTags captureRelatedTags;

        /**
         * Hand-written, so Lombok skips generating toString for this class; the nested tag holders
         * print through their own generated toString.
         */
        @Override
        public String toString() {
            return "BrandInfo.EmvParams(rid=" + rid +
                    ", extraIccRelatedTags=" + extraIccRelatedTags +
                    ", extraPiccRelatedTags=" + extraPiccRelatedTags +
                    ",captureRelatedTags=" + captureRelatedTags +
                    ")";
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("EmvData")
    public static class EmvData implements Serializable, Comparable<EmvData>{
        @XStreamAlias("Aid")
        private String aid;

        /**
         * Sorts by AID in descending order: with this "A1" and o "A2", "A2".compareTo("A1") is
         * positive, so "A2" comes first. An argument with a null AID returns -1, which puts this
         * object ahead of it.
         */
        @Override
        public int compareTo(EmvData o) {
            if(o.aid == null) return -1;
            if(this.aid == null) return 1;
            return o.aid.compareTo(this.aid);
        }
    }

    @NoArgsConstructor
    @Builder
    @Data
    @XStreamAlias("TransactionType")
    public static class TransactionType implements Serializable, Comparable<TransactionType> {
        @XStreamAlias("id")
        @XStreamAsAttribute
        private String id;
        @XStreamAlias("acctTp")
        @XStreamAsAttribute
        private String acctTp;
        @XStreamAlias("name")
        @XStreamAsAttribute
        private String name;
        @XStreamAlias("promptCvv")
        @XStreamAsAttribute
        private String promptCvv;
        @XStreamAlias("forcePassword")
        @XStreamAsAttribute
        private String forcePassword;
        /**
         * Lombok generates no accessors here; the value is read only through isForceMagStripe.
         */
        @XStreamAlias("forceMagStripe")
        @XStreamAsAttribute
        @Getter(AccessLevel.NONE)
        @Setter(AccessLevel.NONE)
        private String forceMagStripe;
        @XStreamAlias("needCheckBin")
        @XStreamAsAttribute
        private String needCheckBin;

        @XStreamAlias("EmvData")
         private EmvData emvData;
        @XStreamAlias("BinList")
         private BinList binList;

        /**
         * Lombok's builder calls this constructor, passing fields in declaration order, so the
         * parameter list has to keep that order if fields are added or moved.
         */
        private TransactionType(String id, String acctTp, String name, String promptCvv, String forcePassword, String forceMagStripe, String needCheckBin, EmvData emvData, BinList binList) {
            this.id = id;
            this.acctTp = acctTp;
            this.name = name;
            this.promptCvv = promptCvv;
            this.forcePassword = forcePassword;
            this.forceMagStripe = forceMagStripe;
            this.needCheckBin = needCheckBin;
            this.emvData = emvData;
            this.binList = binList;
        }

        public boolean isPromptCvv() {
            // Null gives false; "1" or "true" in any casing, such as "TRUE", gives true; any other
            // value, such as "0" or "yes", gives false.
            return null != promptCvv && (promptCvv.equals("1") || promptCvv.toLowerCase().equals("true"));
        }

        /**
         * Reads the forcePassword attribute with the same "1"/"true" rule.
         */
        public boolean isPinRequired() {
            return null != forcePassword && (forcePassword.equals("1") || forcePassword.toLowerCase().equals("true"));
        }

        public boolean isForceMagStripe(){
            return null != forceMagStripe && (forceMagStripe.equals("1") || forceMagStripe.toLowerCase().equals("true"));
        }

        public boolean shouldCheckBin() {
            return null != needCheckBin && (needCheckBin.equals("1") || needCheckBin.toLowerCase().equals("true"));
        }

        /**
         * Types without EmvData return -1 and sort ahead; when both have EmvData the order comes
         * from EmvData's descending AID comparison.
         */
        @Override
        public int compareTo(TransactionType o) {
            if( this.emvData == null) return -1;
            if( o.emvData == null) return 1;
            return this.emvData.compareTo(o.emvData);
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    @Data
    @XStreamAlias("TransactionTypeList")
    public static class TransactionTypeList implements Serializable{

        @XStreamImplicit
        private List<TransactionType> transactionTypes = new ArrayList<>();

        /**
         * Sorts the held list in place and returns that same list, so other references to
         * transactionTypes see the new order; Collections.sort throws NullPointerException if the
         * list is null.
         */
        public List<TransactionType> orderTransactionTypes() {
            Collections.sort(transactionTypes);
            return transactionTypes;
        }

    }

    @NoArgsConstructor
    @Builder
    @Data
    @XStreamAlias("Brand")
    public static class Brand implements Serializable {

        @XStreamAlias("name")
        @XStreamAsAttribute
        private String name;

        @XStreamAlias("TransactionTypeList")
        private TransactionTypeList transactionTypeList;

        @XStreamAlias("PaymentBusinessModel")
        private String paymentBusinessModel;

        /**
         * Has no alias, so XStream maps it under its field name; it is compared, hashed and
         * printed along with the other fields.
         */
        private TransactionType currentTransType;

        @XStreamAlias("EmvParams")
        private EmvParams emvParams;

        @XStreamAlias("forcePassword")
        @XStreamAsAttribute
        private String forcePassword;

        @XStreamAlias("forceMagStripe")
        @XStreamAsAttribute
        @Setter(AccessLevel.NONE)
        private String forceMagStripe;

        @XStreamAlias("delayedCapture")
        @XStreamAsAttribute
        private String delayedCapture;

        @XStreamAlias("installmentDisclaimer")
        @XStreamAsAttribute
        private String installmentDisclaimer;

        /**
         * A primitive int, so a missing id attribute leaves 0.
         */
        @XStreamAlias("id")
        @XStreamAsAttribute
        private int id;

        /**
         * Hand-written, so Lombok generates no equals of its own; it requires the exact same class
         * and compares every field, including the nested lists and currentTransType.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Brand brand = (Brand) o;
            return Objects.equals(name, brand.name) &&
                    id == brand.id &&
                    Objects.equals(transactionTypeList, brand.transactionTypeList) &&
                    Objects.equals(paymentBusinessModel, brand.paymentBusinessModel) &&
                    Objects.equals(currentTransType, brand.currentTransType) &&
                    Objects.equals(emvParams, brand.emvParams) &&
                    Objects.equals(forcePassword, brand.forcePassword) &&
                    Objects.equals(forceMagStripe, brand.forceMagStripe) &&
                    Objects.equals(delayedCapture, brand.delayedCapture) &&
                    Objects.equals(installmentDisclaimer, brand.installmentDisclaimer);
        }

        /**
         * Hashes the same fields equals compares, keeping equal brands at equal hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, id, transactionTypeList, paymentBusinessModel, currentTransType, emvParams,
                    forcePassword, forceMagStripe, delayedCapture, installmentDisclaimer);
        }

        @Override
        public String toString() {
            return "Brand{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", transactionTypeList=" + transactionTypeList +
                    ", paymentBusinessModel='" + paymentBusinessModel + '\'' +
                    ", currentTransType=" + currentTransType +
                    ", emvParams=" + emvParams +
                    ", forcePassword='" + forcePassword + '\'' +
                    ", forceMagStripe='" + forceMagStripe + '\'' +
                    ", delayedCapture='" + delayedCapture + '\'' +
                    ", installmentDisclaimer='" + installmentDisclaimer + '\'' +
                    '}';
        }

        /**
         * Target of the Lombok builder; its parameters follow field declaration order, ending with
         * id.
         */
        private Brand(String name, TransactionTypeList transactionTypeList, String paymentBusinessModel, TransactionType currentTransType, EmvParams emvParams, String forcePassword, String forceMagStripe, String delayedCapture, String installmentDisclaimer, int id) {
            this.name = name;
            this.transactionTypeList = transactionTypeList;
            this.paymentBusinessModel = paymentBusinessModel;
            this.currentTransType = currentTransType;
            this.emvParams = emvParams;
            this.forcePassword = forcePassword;
            this.forceMagStripe = forceMagStripe;
            this.delayedCapture = delayedCapture;
            this.installmentDisclaimer = installmentDisclaimer;
            this.id = id;
        }

        /**
         * Brand-level password flag, parsed with the same null-safe "1"/"true" rule as
         * TransactionType.
         */
        public boolean shouldForcePassword() {
            return null != forcePassword && (forcePassword.equals("1") || forcePassword.toLowerCase().equals("true"));
        }

        /**
         * Replaces the Lombok getter for forceMagStripe and returns a boxed Boolean derived from
         * the raw string, so callers never see the stored text; setter generation is also turned
         * off.
         */
        public Boolean getForceMagStripe() {
            return null != forceMagStripe && (forceMagStripe.equals("1") || forceMagStripe.toLowerCase().equals("true"));
        }

        /**
         * Lombok fills in the rest of this builder; only its toString is hand-written.
         */
        public static class BrandBuilder {
            @Override
            public String toString() {
                return "BrandBuilder{" +
                        "name='" + name + '\'' +
                        ", transactionTypeList=" + transactionTypeList +
                        ", paymentBusinessModel='" + paymentBusinessModel + '\'' +
                        ", currentTransType=" + currentTransType +
                        ", emvParams=" + emvParams +
                        ", forcePassword='" + forcePassword + '\'' +
                        ", forceMagStripe='" + forceMagStripe + '\'' +
                        ", installmentDisclaimer='" + installmentDisclaimer + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }

}
