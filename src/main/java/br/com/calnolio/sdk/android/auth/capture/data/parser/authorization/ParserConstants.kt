/*
 * Holds the string keys that DataExtractor uses. These are slash-separated paths from the document
 * root, tag names looked up directly, and the response codes compared with the status text.
 * Placing them in interface companion objects lets callers import each constant by name.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization

interface ParserConstants {

    interface TagsPaths {
        companion object {
            const val TRANSACTION_DATE_TIME = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/TxId/TxDtTm"
            const val TRANSACTION_REF = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/TxId/TxRef"
            const val CAPTURE_TRANSACTION_STATUS = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/Rspn"
        }
    }

    interface DirectTags {
        companion object {
            const val REJECTION_TAG = "AccptrRjctn"
            const val REJECTION_REASON = "RjctRsn"
            const val REJECTION_ADDITIONAL_INFO = "AddtlInf"
        }
    }

    interface CaptureStatusTypes {
        companion object {
            const val APPROVED = "APPR"
            const val DECLINED = "DECL"
            const val TECHNICAL_ERROR = "TECH"
            /**
             * Empty, so a status that reads as empty text matches this entry.
             */
            const val EMPTY_RSPN_TAG = ""
        }
    }
}
