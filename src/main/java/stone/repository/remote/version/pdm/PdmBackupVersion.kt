package stone.repository.remote.version.pdm

/**
 * The version to go back to when the PDM answer asks for a rollback.
 */
class PdmBackupVersion : PdmVersion()
