/*
 * Holds a minimum, a maximum and a message; GpnRequestCommand writes each entry in that order,
 * with the message space-padded to 32.
 */
package stone.providers.commands.gpn;

public class GpnEntry {
	private Long minimum;
	private Long maximum;
	private String message;
	
	public GpnEntry(Long minimum, Long maximum, String message) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.message = message;
	}
	
	public Long getMinimum() {
		return minimum;
	}

	public Long getMaximum() {
		return maximum;
	}

	public String getMessage() {
		return message;
	}

}
