/*
 * Holds one pre-sale item row returned by a query, which Gson fills by reflection from the
 * upper-case JSON keys given in each @SerializedName, so the Java field names never have to match
 * the JSON. The class has no logic, only storage with getters and setters, and Gson writes the
 * fields directly rather than through the setters. Boxed Integer, Double and String fields stay
 * null when a key is missing or null, while the primitive fields keep their zero default. Every
 * field type is serializable, so a whole instance can go through Java serialization.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * mantem os itens de pre-venda retornados pela consulta
 */
public class RetornoConsItensPreVendaModel implements Serializable {

    /**
     * Boxed Double, so a missing or null Total leaves this null; check for null before unboxing it
     * or doing arithmetic with it.
     */
    @Expose
    @SerializedName("Total")
    private Double total;

    /**
     * Integer compared with == checks identity, and boxed values are cached only from -128 to 127,
     * so two fields holding 127 compare equal but two holding 128 may not; use equals.
     */
    @Expose
    @SerializedName("PVI_NUMLANCTO")
    private Integer pVINUMLANCTO;

    @Expose
    @SerializedName("PRO_CODIGO")
    private Integer pROCODIGO;

    @Expose
    @SerializedName("PNI_NIVEL")
    private Integer pNINIVEL;

    /**
     * A whole-number type, so a JSON value such as 1.5 cannot be read here and makes Gson fail
     * with a syntax error instead of rounding.
     */
    @Expose
    @SerializedName("PVI_QTDE")
    private Integer pVIQTDE;

    @Expose
    @SerializedName("PVI_VALOR")
    private Double pVIVALOR;

    @Expose
    @SerializedName("PVI_VALORPO")
    private Double pVIVALORPO;

    @Expose
    @SerializedName("PVI_COMBINADO")
    private Integer pVICOMBINADO;

    /**
     * Same rules as PVI_NUMLANCTO: null when absent, and compare it with equals, not ==.
     */
    @Expose
    @SerializedName("PVI_NUMLANCTOPRINCIPAL")
    private Integer pVINUMLANCTOPRINCIPAL;

    @Expose
    @SerializedName("PVI_NUMLANCTO1")
    private Integer pVINUMLANCTO1;

    /**
     * Kept as text rather than boolean, so whatever the service sends is stored as is; compare it
     * with equals and guard against null.
     */
    @Expose
    @SerializedName("PVI_IMPR")
    private String pVIIMPR;

    @Expose
    @SerializedName("PRO_PDESCRICAO")
    private String pROPDESCRICAO;

    @Expose
    @SerializedName("PRO_UNIDADE")
    private String pROUNIDADE;

    @Expose
    @SerializedName("COP_CODIGO")
    private Integer cOPCODIGO;

    /**
     * Also text, not a boolean or number, so callers must interpret the string themselves.
     */
    @Expose
    @SerializedName("PRO_QTDEFRACIONADA")
    private String pROQTDEFRACIONADA;

    @Expose
    @SerializedName("PRP_CODIGO")
    private Integer pRPCODIGO;

    @Expose
    @SerializedName("PPI_SEQ")
    private Integer pPISEQ;

    @Expose
    @SerializedName("PPO_SEQ")
    private Integer pPOSEQ;

    @Expose
    @SerializedName("PVI_ORIGEM")
    private String pVIORIGEM;

    /**
     * This field is spelled in the same upper-case form as its key, unlike the rest; the mapping
     * still comes from the annotation, and its getter and setter keep the upper-case spelling.
     */
    @Expose
    @SerializedName("PVI_CANCELADO")
    private String PVI_CANCELADO;

    /**
     * Boxed, unlike PVI_VLRDESCTORESHOP below, so the two discount-named fields differ when their
     * key is missing: this one reads as null, that one as 0.0.
     */
    @Expose
    @SerializedName("DESCONTO")
    private Double dESCONTO;

    @Expose
    @SerializedName("PVI_UNICOBRINDE")
    private String pVIUNICOBRINDE;

    /**
     * Primitive double, so a missing or null key leaves 0.0, and a zero here cannot tell an absent
     * value from a real zero.
     */
    @Expose
    @SerializedName("PVI_VLRDESCTORESHOP")
    private double pVIVLRDESCTORESHOP;

    private int pPRODUTOINCLUIDO;

    /**
     * Also unannotated, so the same rule applies; as an Integer it starts as null.
     */
    private Integer pVINUMLANCTOCOPIA;

    @Expose
    @SerializedName("PVI_PRODRESGRESHOP")
    private String pVIPRODRESGRESHOP;

    /**
     * Primitive int, so a missing key reads as 0 and a fractional number fails parsing.
     */
    @Expose
    @SerializedName("PVI_VLRPONTORESGRESHOP")
    private int pVIVLRPONTORESGRESHOP;

    public String getPVI_CANCELADO() {
        return PVI_CANCELADO;
    }

    public void setPVI_CANCELADO(String pVICANCELADO) {
        PVI_CANCELADO = pVICANCELADO;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Integer getPVINUMLANCTO() {
        return pVINUMLANCTO;
    }

    public void setPVINUMLANCTO(Integer pVINUMLANCTO) {
        this.pVINUMLANCTO = pVINUMLANCTO;
    }

    public Integer getPROCODIGO() {
        return pROCODIGO;
    }

    public void setPROCODIGO(Integer pROCODIGO) {
        this.pROCODIGO = pROCODIGO;
    }

    public Integer getPNINIVEL() {
        return pNINIVEL;
    }

    public void setPNINIVEL(Integer pNINIVEL) {
        this.pNINIVEL = pNINIVEL;
    }

    public Integer getPVIQTDE() {
        return pVIQTDE;
    }

    public void setPVIQTDE(Integer pVIQTDE) {
        this.pVIQTDE = pVIQTDE;
    }

    public Double getPVIVALOR() {
        return pVIVALOR;
    }

    public void setPVIVALOR(Double pVIVALOR) {
        this.pVIVALOR = pVIVALOR;
    }

    public Double getPVIVALORPO() {
        return pVIVALORPO;
    }

    public void setPVIVALORPO(Double pVIVALORPO) {
        this.pVIVALORPO = pVIVALORPO;
    }

    public Integer getPVICOMBINADO() {
        return pVICOMBINADO;
    }

    public void setPVICOMBINADO(Integer pVICOMBINADO) {
        this.pVICOMBINADO = pVICOMBINADO;
    }

    public String getPVIIMPR() {
        return pVIIMPR;
    }

    public void setPVIIMPR(String pVIIMPR) {
        this.pVIIMPR = pVIIMPR;
    }

    public String getPROPDESCRICAO() {
        return pROPDESCRICAO;
    }

    public void setPROPDESCRICAO(String pROPDESCRICAO) {
        this.pROPDESCRICAO = pROPDESCRICAO;
    }

    public String getPROUNIDADE() {
        return pROUNIDADE;
    }

    public void setPROUNIDADE(String pROUNIDADE) {
        this.pROUNIDADE = pROUNIDADE;
    }

    public Integer getPVINUMLANCTOPRINCIPAL() {
        return pVINUMLANCTOPRINCIPAL;
    }

    public void setPVINUMLANCTOPRINCIPAL(Integer pVINUMLANCTOPRINCIPAL) {
        this.pVINUMLANCTOPRINCIPAL = pVINUMLANCTOPRINCIPAL;
    }

    public Integer getPVINUMLANCTO1() {
        return pVINUMLANCTO1;
    }

    public void setPVINUMLANCTO1(Integer pVINUMLANCTO1) {
        this.pVINUMLANCTO1 = pVINUMLANCTO1;
    }

    public Integer getCOPCODIGO() {
        return cOPCODIGO;
    }

    public void setCOPCODIGO(Integer cOPCODIGO) {
        this.cOPCODIGO = cOPCODIGO;
    }

    public String getPROQTDEFRACIONADA() {
        return pROQTDEFRACIONADA;
    }

    public void setPROQTDEFRACIONADA(String pROQTDEFRACIONADA) {
        this.pROQTDEFRACIONADA = pROQTDEFRACIONADA;
    }

    public Integer getPRPCODIGO() {
        return pRPCODIGO;
    }

    public void setPRPCODIGO(Integer pRPCODIGO) {
        this.pRPCODIGO = pRPCODIGO;
    }

    public Integer getPPISEQ() {
        return pPISEQ;
    }

    public void setPPISEQ(Integer pPISEQ) {
        this.pPISEQ = pPISEQ;
    }

    public Integer getPPOSEQ() {
        return pPOSEQ;
    }

    public void setPPOSEQ(Integer pPOSEQ) {
        this.pPOSEQ = pPOSEQ;
    }

    public String getPVIORIGEM() {
        return pVIORIGEM;
    }

    public void setPVIORIGEM(String pVIORIGEM) {
        this.pVIORIGEM = pVIORIGEM;
    }

    public Double getDESCONTO() {
        return dESCONTO;
    }

    public void setDESCONTO(Double dESCONTO) {
        this.dESCONTO = dESCONTO;
    }

    public String getPVIUNICOBRINDE() {
        return pVIUNICOBRINDE;
    }

    public void setPVIUNICOBRINDE(String pVIUNICOBRINDE) {
        this.pVIUNICOBRINDE = pVIUNICOBRINDE;
    }

    /**
     * Returns the primitive directly, so unlike getDESCONTO no null check is needed.
     */
    public double getPVIVLRDESCTORESHOP() {
        return pVIVLRDESCTORESHOP;
    }

    public void setPVIVLRDESCTORESHOP(double pVIVLRDESCTORESHOP) {
        this.pVIVLRDESCTORESHOP = pVIVLRDESCTORESHOP;
    }

    public int getpPRODUTOINCLUIDO() {
        return pPRODUTOINCLUIDO;
    }

    public void setpPRODUTOINCLUIDO(int pPRODUTOINCLUIDO) {
        this.pPRODUTOINCLUIDO = pPRODUTOINCLUIDO;
    }

    public Integer getpVINUMLANCTOCOPIA() {
        return pVINUMLANCTOCOPIA;
    }

    public void setpVINUMLANCTOCOPIA(Integer pVINUMLANCTOCOPIA) {
        this.pVINUMLANCTOCOPIA = pVINUMLANCTOCOPIA;
    }

    public String getpVIPRODRESGRESHOP() {
        return pVIPRODRESGRESHOP;
    }

    public void setpVIPRODRESGRESHOP(String pVIPRODRESGRESHOP) {
        this.pVIPRODRESGRESHOP = pVIPRODRESGRESHOP;
    }

    public int getpVIVLRPONTORESGRESHOP() {
        return pVIVLRPONTORESGRESHOP;
    }

    public void setpVIVLRPONTORESGRESHOP(int pVIVLRPONTORESGRESHOP) {
        this.pVIVLRPONTORESGRESHOP = pVIVLRPONTORESGRESHOP;
    }
}
