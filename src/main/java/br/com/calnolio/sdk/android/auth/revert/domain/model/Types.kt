package br.com.calnolio.sdk.android.auth.revert.domain.model
