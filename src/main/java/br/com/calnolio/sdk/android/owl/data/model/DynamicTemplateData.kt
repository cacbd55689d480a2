/*
 * Abstract base for the dynamic template data a Personalizations entry carries.
 */
package br.com.calnolio.sdk.android.owl.data.model

abstract class DynamicTemplateData
