package stone.repository

import java.util.UUID

/**
 * Gives the repositories of repositoryModule a new correlation id on each call.
 */
class GetNewCorrelationId {
    /**
     * Each call returns a new random UUID in 36-character hyphenated text. Nothing is cached.
     */
    operator fun invoke(): String = UUID.randomUUID().toString()
}
