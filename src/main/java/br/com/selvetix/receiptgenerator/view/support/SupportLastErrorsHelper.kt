/*
 * Builds the printable views for a support last-errors receipt: a header with merchant and
 * terminal details, one item view per recorded error, and a footer. createView casts the receipt,
 * then inflates and fills the header. It inflates the footer and renders the error items. Last, it
 * applies the organization's logo, logo size and footer texts to the header and footer. The result
 * is an ordered list with the header first, the error items in input order, and the footer last.
 */
package br.com.selvetix.receiptgenerator.view.support

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt.SupportLastErrorsReceipt
import br.com.selvetix.receiptgenerator.model.support.SupportLastErrorsReceiptData
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper.inflateViewBaseOnMeasureSpec
import br.com.calnolio.selvetix.config.helper.OrganizationProperties

class SupportLastErrorsHelper : PrintViewContract {
    override fun createView(
        context: Context,
        printTypeReceipt: PrintTypeReceipt
    ): List<View> {
        // Only a SupportLastErrorsReceipt is accepted; any other PrintTypeReceipt makes this cast
        // throw ClassCastException.
        val receiptDetails = (printTypeReceipt as SupportLastErrorsReceipt).lastErrorsReceipt

        val supportHeaderview = inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_manager_support_last_errors_header
        )
        renderLastErrorsReceiptView(supportHeaderview, receiptDetails)

        val supportBottomView = inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_manager_support_last_errors_bottom
        )

        val contentViews = renderErrors(context, receiptDetails)
        // Organization resources are applied only once both header and footer exist, because this
        // step writes into views in each of them.
        updateOrgResources(context, supportHeaderview, supportBottomView)

        // The list order is the print order: header, each error view, then footer. With no errors
        // the list holds just those two views.
        return mutableListOf(supportHeaderview).apply {
            addAll(contentViews)
            add(supportBottomView)
        }
    }

    /**
     * Change the organization resources
     *
     * @param context Context
     * @param supportHeaderview View
     * @param supportBottomView View
     */
    private fun updateOrgResources(
        context: Context,
        supportHeaderview: View,
        supportBottomView: View
    ) {
        val orgProperties = OrganizationProperties(context)
        // Only Resources.NotFoundException is caught. When one lookup throws, every later update
        // in this block is skipped, and those views keep their layout defaults.
        try {
            supportHeaderview.findViewById<ImageView>(R.id.orgLogoImageView)?.setImageDrawable(
                orgProperties.getDrawableResource("ic_receipt_org_logo")
            )
            // The safe calls skip the size update when the view or its layoutParams is null. toInt
            // drops any fraction, so 48.7 becomes 48.
            supportHeaderview.findViewById<ImageView>(R.id.orgLogoImageView)?.layoutParams?.height =
                orgProperties.getDimensionResource("receipt_org_logo_height").toInt()
            supportHeaderview.findViewById<ImageView>(R.id.orgLogoImageView)?.layoutParams?.width =
                orgProperties.getDimensionResource("receipt_org_logo_width").toInt()
            // These footer lookups have no safe call, so a view ID missing from the layout throws
            // here instead of being skipped.
            supportBottomView.findViewById<TextView>(R.id.stoneMessageTextView).setText(
                orgProperties.getStringResource("receipt_manager_support_msg_footer")
            )
            supportBottomView.findViewById<TextView>(R.id.stonePortalTextView).setText(
                orgProperties.getStringResource("receipt_manager_support_portal")
            )
        } catch (e: Resources.NotFoundException) {
            println("Config App not found")
        }

    }

    /**
     * Add all errors data to view
     *
     * @param context Context
     * @param lastErrorsReceiptData SupportLastErrorsReceiptData
     *
     * @return List View
     */
    private fun renderErrors(
        context: Context,
        lastErrorsReceiptData: SupportLastErrorsReceiptData
    ): List<View> {
        val errors = lastErrorsReceiptData.lastErrors
        val errorsViews = mutableListOf<View>()
        // Each error entry gets its own freshly inflated item view. An empty lastErrors list
        // yields an empty list.
        errors.forEach {
            val listItemView = inflateViewBaseOnMeasureSpec(
                context,
                R.layout.receipt_manager_support_last_errors_item
            )
            listItemView.findViewById<TextView>(R.id.dateTimeTextView).setText(it.dateTime)
            listItemView.findViewById<TextView>(R.id.paymentTypeTextView).setText(it.paymentType)
            listItemView.findViewById<TextView>(R.id.paymentIdTextView).setText(it.paymentId)
            listItemView.findViewById<TextView>(R.id.paymentErrorMessageTextView).setText(it.paymentErrorMessage)

            errorsViews.add(listItemView)
        }
        return errorsViews
    }

    /**
     * Add SupportLastErrorsReceiptData to inflated layout
     *
     * @param view View
     * @param lastErrorsReceiptData SupportLastErrorsReceiptData
     */
    private fun renderLastErrorsReceiptView(
        view: View,
        lastErrorsReceiptData: SupportLastErrorsReceiptData
    ) = with(view) {
        // The header is filled from the receipt data with the address, CNPJ, serial number and
        // merchant name.
        findViewById<TextView>(R.id.addressTextView).setText(lastErrorsReceiptData.address)
        findViewById<TextView>(R.id.cnpjTextView).setText(lastErrorsReceiptData.cnpj)
        findViewById<TextView>(R.id.serialNumberTextView).setText(lastErrorsReceiptData.serialNumber)
        findViewById<TextView>(R.id.merchantNameTextView).setText(lastErrorsReceiptData.merchantName)
    }
}
