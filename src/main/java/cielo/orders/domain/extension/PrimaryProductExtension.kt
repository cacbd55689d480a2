/*
 * Copies database cursor rows into a PrimaryProduct: build sets its own fields, and
 * addSecondaryProduct appends one child per call, with columns found by name through
 * ProductsColumnsNames.
 */
package cielo.orders.domain.extension

import android.database.Cursor
import cielo.orders.domain.product.PrimaryProduct
import cielo.orders.domain.product.ProductsColumnsNames
import cielo.orders.domain.product.SecondaryProduct

/**
 * Reads the current row without moving the cursor; an empty cursor keeps the defaults.
 */
fun PrimaryProduct.build(cursor: Cursor) = if (cursor.count > 0) {
    this.id = cursor.getLong(cursor.getColumnIndex(ProductsColumnsNames.PRIMARY_PRODUCT_ID))
    this.name = cursor.getString(cursor.getColumnIndex(ProductsColumnsNames.PRIMARY_PRODUCT_NAME))
    this.code = cursor.getString(cursor.getColumnIndex(ProductsColumnsNames.PRIMARY_PRODUCT_CODE))
} else {
}

/**
 * There is no duplicate check, so calling this once per row builds the list.
 */
fun PrimaryProduct.addSecondaryProduct(cursor: Cursor) = if (cursor.count > 0) {
    secondaryProducts.add(SecondaryProduct(
            cursor.getLong(cursor.getColumnIndex(ProductsColumnsNames.SECONDARY_PRODUCT_ID)),
            cursor.getString(cursor.getColumnIndex(ProductsColumnsNames.SECONDARY_PRODUCT_CODE)),
            cursor.getString(cursor.getColumnIndex(ProductsColumnsNames.SECONDARY_PRODUCT_NAME))
    ))
} else {
}
