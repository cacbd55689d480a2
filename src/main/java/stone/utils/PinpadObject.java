/*
 * Describes one pinpad device found over Bluetooth: its identity, its capabilities, when it last
 * connected and which acquirer it serves. It also carries the open socket and the streams used to
 * talk to it, which are transient and so are left out of Java serialization and of Gson's default
 * output. The MAC address is the identity used by the equals overload that GlobalInformations
 * relies on. compareTo orders pinpads by their stored last-connection text.
 */
package stone.utils;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Date;

import stone.application.enums.Acquirer;

/**
 * Classe responsavel pelas informações especificas do dispositivo.
 *
 */
public class PinpadObject extends BluetoothClass.Device implements Comparable<PinpadObject> {
    /**
     * This is a boxed Integer, so it is null until setId is called, and toString prints it as
     * null.
     */
    private Integer id;
    private String name;
    /**
     * This is the only field equals(PinpadObject) reads, so two objects with the same MAC count as
     * the same pinpad whatever their other fields hold.
     */
    private String mac_address;
    private boolean print_support;
    /**
     * Contactless support is off unless setCtlsSupport turns it on; print_support gets its value
     * from the constructors.
     */
    private boolean ctlsSupport = false;
    private String timeToConnect;
    private String manufacter;
    private String serialNumber;
    private int majorDevice;
    /**
     * Kept as text rather than a Date. getLastConnectionAsDate parses it with the DateUtils
     * default pattern, while compareTo compares the raw strings.
     */
    private String lastConnectionAt;
    private Acquirer pinpadAcquirer;
    private String simpleName;
    private String specificationVersion;
    private String applicationVersion;
    /**
     * transient keeps the live socket out of serialized copies, so a deserialized instance has
     * null here until setBluetoothSocket is called.
     */
    private transient BluetoothSocket bluetoothSocket;
    private transient InputStream inputStream;
    private transient OutputStream outPutStream;
    private transient BufferedReader bufferedReader;
    private transient InputStreamReader inputStreamReader;

    /**
     * Construtor do dispositivo Pinpad sem parâmetros
     */
    public PinpadObject() {
    }

    /**
     * Construtor do Dispositivo Pinpad
     *
     * @param name  -  Nome do Pinpad
     * @param mac_address -  Endereço Mac do dispositivo
     */
    public PinpadObject(String name, String mac_address) {
        this.name = name;
        this.mac_address = mac_address;
        // The two-argument constructor states the no-print default explicitly, matching the
        // three-argument form called with false.
        print_support = false;
    }

    /**
     * Construtor do Dispositivo Pinpad
     *
     * @param name   Nome do Pinpad
     * @param mac_address  Endereço Mac do dispositivo
     * @param print_support  Se o Dispositivo possui o recurso de impressão ou não
     */
    public PinpadObject(String name, String mac_address, boolean print_support) {
        this.name = name;
        this.mac_address = mac_address;
        this.print_support = print_support;
    }

    public String getLastConnectionAt() {
        return lastConnectionAt;
    }

    public void setLastConnectionAt(String lastConnectionAt) {
        this.lastConnectionAt = lastConnectionAt;
    }

    public Date getLastConnectionAsDate() {
        try {
            // Uses the default pattern MM/dd/yyyy HH:mm:ss, so text in any other layout ends in
            // the catch below and the method returns null.
            return (new DateUtils()).fromDate(this.lastConnectionAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSpecificationVersion() {
        return specificationVersion;
    }

    public void setSpecificationVersion(String specificationVersion) {
        this.specificationVersion = specificationVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getManufacter() {
        return manufacter;
    }

    public void setManufacter(String manufacter) {
        this.manufacter = manufacter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is named getMacAddress while the setter below is setMac_address, but both use the
     * same field.
     */
    public String getMacAddress() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public boolean isPrintSupport() {
        return print_support;
    }

    public void setPrintSupport(boolean print_support) {
        this.print_support = print_support;
    }

    public boolean isCtlsSupport() {
        return ctlsSupport;
    }

    public void setCtlsSupport(boolean ctlsSupport) {
        this.ctlsSupport = ctlsSupport;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTimeToConnect() {
        return timeToConnect;
    }

    public void setTimeToConnect(String timeToConnect) {
        this.timeToConnect = timeToConnect;
    }

    public int getMajorDevice() {
        return majorDevice;
    }

    public void setMajorDevice(int majorDevice) {
        this.majorDevice = majorDevice;
    }

    public InputStreamReader getInputStreamReader() {
        return inputStreamReader;
    }

    public void setInputStreamReader(InputStreamReader inputStreamReader) {
        this.inputStreamReader = inputStreamReader;
    }

    public BufferedReader getBufferedReader() {
        return bufferedReader;
    }

    public void setBufferedReader(BufferedReader bufferedReader) {
        this.bufferedReader = bufferedReader;
    }

    public OutputStream getOutPutStream() {
        return outPutStream;
    }

    public void setOutPutStream(OutputStream outPutStream) {
        this.outPutStream = outPutStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public Acquirer getPinpadAcquirer() {
        return pinpadAcquirer;
    }

    /**
     * Stores the acquirer as given; it is null until this is called.
     */
    public void setPinpadAcquirer (Acquirer acquirer) {
       this.pinpadAcquirer = acquirer;
    }

    /**
     * This overloads rather than overrides Object.equals. Only calls whose argument has static
     * type PinpadObject compare MAC addresses; equals(Object) and collection methods such as
     * contains still compare identity.
     */
    public boolean equals(PinpadObject pinpad) {
        // A null MAC address on this object, or a null argument, makes this throw
        // NullPointerException.
        return this.getMacAddress().equals(pinpad.getMacAddress());
    }

    @Override
    public int compareTo(PinpadObject another) {
        // When either timestamp is missing the two pinpads rank as equal, so a sort leaves them in
        // no defined relative order.
        if (another.getLastConnectionAt() != null && this.getLastConnectionAt() != null) {
            // String.compareTo compares character by character, so the order follows the stored
            // text, which begins with the month, not the chronological order of the dates.
            return this.getLastConnectionAt().compareTo(another.getLastConnectionAt());
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // The socket and stream fields print through their own toString, or as null when they are
        // not set.
        return "PinpadObject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", print_support=" + print_support +
                ", ctlsSupport=" + ctlsSupport +
                ", timeToConnect='" + timeToConnect + '\'' +
                ", manufacter='" + manufacter + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", majorDevice=" + majorDevice +
                ", lastConnectionAt='" + lastConnectionAt + '\'' +
                ", pinpadAcquirer=" + pinpadAcquirer +
                ", simpleName='" + simpleName + '\'' +
                ", specificationVersion='" + specificationVersion + '\'' +
                ", applicationVersion='" + applicationVersion + '\'' +
                ", bluetoothSocket=" + bluetoothSocket +
                ", inputStream=" + inputStream +
                ", outPutStream=" + outPutStream +
                ", bufferedReader=" + bufferedReader +
                ", inputStreamReader=" + inputStreamReader +
                '}';
    }
}
