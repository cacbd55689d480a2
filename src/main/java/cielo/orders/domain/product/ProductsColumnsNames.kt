/*
 * Column names the cursor readers look up; the query that feeds the cursor must use exactly these,
 * including the COD suffix on the code columns.
 */
package cielo.orders.domain.product

class ProductsColumnsNames {

    companion object {
        @JvmStatic val PRIMARY_PRODUCT_ID = "PRIMARY_PRODUCT_ID"
        @JvmStatic val PRIMARY_PRODUCT_NAME = "PRIMARY_PRODUCT_NAME"
        @JvmStatic val PRIMARY_PRODUCT_CODE = "PRIMARY_PRODUCT_COD"
        @JvmStatic val SECONDARY_PRODUCT_ID = "SECONDARY_PRODUCT_ID"
        @JvmStatic val SECONDARY_PRODUCT_NAME = "SECONDARY_PRODUCT_NAME"
        @JvmStatic val SECONDARY_PRODUCT_CODE = "SECONDARY_PRODUCT_COD"
    }
}
