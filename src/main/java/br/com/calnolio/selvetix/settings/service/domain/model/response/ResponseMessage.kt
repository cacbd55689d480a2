package br.com.calnolio.selvetix.settings.service.domain.model.response

/**
 * One entry of a response's "MessageList": a plain text message, as the other services' responses
 * read the same field (List<String>).
 */
typealias ResponseMessage = String
