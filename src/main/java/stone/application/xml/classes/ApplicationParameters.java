package stone.application.xml.classes;

/**
 * The application parameters data set content of a TMS answer; no part of it is read yet.
 */
public class ApplicationParameters {
}
