/*
 * Patient entity holding first name, last name, phone number and an optional email, with an id
 * generated by the database and a getter and setter for every field except the id.
 */
package mapped;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class Patient {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String firstname;

    private String lastname;

    /**
     * Kept as an int; a nine-digit number such as 501234567 stays below the int maximum of
     * 2147483647.
     */
    private int phoneNumber;

    private String email;

    /**
     * Protected no-argument constructor for the persistence provider.
     */
    protected Patient() {
    }

    /**
     * Delegates with a null email, so the email stays optional.
     */
    public Patient(String firstname, String lastname, int phoneNumber) {
        this(firstname, lastname, phoneNumber, null);
    }

    public Patient(String firstname, String lastname, int phoneNumber, String email) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public int getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(int phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
