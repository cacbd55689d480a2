/*
 * Defines a plain value holder whose properties are all nullable, so an instance can be built with
 * any field left absent.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

/**
 * Only retornoConsItensPreVendaId is a var, so it can be assigned after construction. As a data
 * class, equals, hashCode and copy cover every constructor property, the id included.
 */
data class RetornoConsItensPreVendaModelRoom(

    var retornoConsItensPreVendaId : Long?,
    val pVINUMLANCTO: Int?,
    val pROCODIGO: Int?,
    val pNINIVEL: Int?,
    val pVIQTDE: Int?,
    val pVIVALOR: Double?,
    val pVIVALORPO: Double?,
    val pVICOMBINADO: Int?,
    val pVIIMPR: String?,
    val pROPDESCRICAO: String?,
    val pROUNIDADE: String?,
    val pVINUMLANCTOPRINCIPAL: Int?,
    val pVINUMLANCTO1: Int?,
    val cOPCODIGO: Int?,
    val pROQTDEFRACIONADA: String?,
    val pRPCODIGO: Int?,
    val pPISEQ: Int?,
    val pPOSEQ: Int?,
    val pVIORIGEM: String?,
    val dESCONTO: Double?,
    val pVIUNICOBRINDE: String?,
    val pVIVLRDESCTORESHOP: Double?,
    val pVIPRODRESGRESHOP: String?,
    val pVIVLRPONTORESGRESHOP: Int?,
    val total: Double?,
    val PVI_CANCELADO: String?,
    val pPRODUTOINCLUIDO: Int?,
    val pVINUMLANCTOCOPIA: Int?
)
