/*
 * Column name under which an application identifier is stored.
 */
package br.com.calnolio.selvetix.datacontainer.data.commom

const val APPLICATION_ID = "application_id"
