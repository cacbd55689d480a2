/*
 * Mutable holder for a merchant address made of five text fields, all null until set. The text
 * form, equality and hashing all cover the same five fields, so two addresses with the same
 * values, nulls included, are equal and share a hash code.
 */
package stone.user;

import java.util.Objects;

/**
 * The merchant's address; distric holds the state.
 */
public class Address {

    private String street;
    private String doorNumber;
    private String neighborhood;
    private String city;
    private String distric;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistric() {
        return distric;
    }

    public void setDistric(String distric) {
        this.distric = distric;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and string concatenation turns an unset field
        // into the word null, so it prints as 'null' and not as empty quotes.
        return "Address{" +
                "street='" + street + '\'' +
                ", doorNumber='" + doorNumber + '\'' +
                ", neighborhood='" + neighborhood + '\'' +
                ", city='" + city + '\'' +
                ", distric='" + distric + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // instances of Address subclasses are accepted too.
        if (!(o instanceof Address)) return false;
        Address that = (Address) o;
        // Objects.equals counts two nulls as equal, so fields left unset on both sides match.
        return Objects.equals(street, that.street) &&
                Objects.equals(doorNumber, that.doorNumber) &&
                Objects.equals(neighborhood, that.neighborhood) &&
                Objects.equals(city, that.city) &&
                Objects.equals(distric, that.distric);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping equal addresses in the same
        // bucket; a null field adds zero inside Objects.hash.
        return Objects.hash(street, doorNumber, neighborhood, city, distric);
    }
}
