/*
 * Groups the string constants DataExtractor uses to read an authorization response: full element
 * paths, bare tag names, status codes, a funding-source marker and a placeholder value. The nested
 * interfaces with companion objects act only as namespaces for compile-time constants.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization

interface ParserConstants {

    /**
     * Slash-separated paths that start at the Document root and pass through the
     * AccptrAuthstnRspn/AuthstnRspn elements.
     */
    interface TagsPaths {
        companion object {
            const val AMOUNT =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxDtls/TtlAmt"
            const val TRANSCATION_DATE_TIME =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxId/TxDtTm"
            const val ATK =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/RcptTxId"
            const val AUTHENTICATION_CODE =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/AuthstnCd"
            const val ICC_RELATED_DATA =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxDtls/ICCRltdData"
            const val TRANSCATION_REF =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxId/TxRef"
            const val CARD_BRAND_NAME =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Envt/Card/CardBrnd"
            const val DELAYED_CAPTURE =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/CmpltnReqrd"
            const val RESPONSE_REASON =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/RspnToAuthstn/RspnRsn"
            const val MESSAGE_CONTENT =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/Actn/MsgToPres/MsgCntt"
            const val AUTH_TRANSACTION_STATUS =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/RspnToAuthstn/Rspn"
            const val ACCOUNT_FUNDING_SOURCE =
                "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxDtls/AcctFndSrc"
        }
    }

    /**
     * Tag names or short relative paths, passed to hasTag and the getDirect lookups instead of
     * full paths from the root.
     */
    interface DirectTags {
        companion object {
            const val BALANCE_AMOUNT_TAG =
                "Bal/Amt"
            const val REJECTION_ADDITIONAL_INFO =
                "AddtlInf"
            const val REJECTION_REASON =
                "RjctRsn"
            const val REJECTION_TAG =
                "AccptrRjctn"
        }
    }

    /**
     * Values compared exactly against the response status; the empty string is the value that
     * DataExtractor maps to NO_RSPN_TAG.
     */
    interface AuthStatusTypes {
        companion object {
            const val APPROVED = "APPR"
            const val EMPTY_RSPN_TAG = ""
            const val DECLINED = "DECL"
            const val TECHNICAL_ERROR = "TECH"
        }
    }

    interface AuthAccountFundingSourceValues {
        companion object {
            /**
             * Matched as a case-insensitive substring of the funding source.
             */
            const val PRE_PAID_VALUE = "Prepaid"
        }
    }

    companion object {
        /**
         * Placeholder authorization code that DataExtractor converts to null.
         */
        const val NO_ANY = "N/A"
    }
}
