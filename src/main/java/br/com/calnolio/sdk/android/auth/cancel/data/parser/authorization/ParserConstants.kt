/*
 * Names the XML locations the cancellation reply is read from. TagsPaths are slash paths from the
 * Document root. DirectTags are names passed to the loader's direct lookups. CancelStatusTypes are
 * the status codes DataExtractor matches.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization

internal interface ParserConstants {

    interface TagsPaths {
        companion object {
            const val AUTH_TRANSACTION_STATUS =
                "Document/AccptrCxlRspn/CxlRspn/TxRspn/AuthstnRslt/RspnToAuthstn/Rspn"
            const val RESPONSE_REASON =
                "Document/AccptrCxlRspn/CxlRspn/TxRspn/AuthstnRslt/RspnToAuthstn/RspnRsn"
            const val TRANSACTION_DATE_TIME =
                "Document/AccptrCxlRspn/CxlRspn/Tx/TxId/TxDtTm"
            const val TRANSACTION_REF =
                "Document/AccptrCxlRspn/CxlRspn/Tx/TxId/TxRef"
        }
    }

    interface DirectTags {
        companion object {
            const val REJECTION_TAG = "AccptrRjctn"
            const val REJECTION_REASON = "RjctRsn"
            const val REJECTION_ADDITIONAL_INFO = "AddtlInf"
            const val BALANCE_AMOUNT_TAG = "Bal/Amt"
        }
    }

    interface CancelStatusTypes {
        companion object {
            /**
             * Compared with the empty string the status lookup can yield, and mapped to
             * NO_RSPN_TAG.
             */
            const val EMPTY_RSPN_TAG = ""
            const val APPROVED = "APPR"
            const val DECLINED = "DECL"
            const val TECHNICAL_ERROR = "TECH"
        }
    }
}
