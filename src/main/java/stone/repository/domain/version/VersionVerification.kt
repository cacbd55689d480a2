/*
 * Holds the two version strings a remote version check yields; RemoteVersionRepository fills
 * requiredVersion from the backup version and recommendedVersion from the new version.
 */
package stone.repository.domain.version

data class VersionVerification(val requiredVersion: String, val recommendedVersion: String)
