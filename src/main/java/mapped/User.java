package mapped;

import java.util.Objects;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToOne;

@Entity
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String login;

    private String password;

    private byte role;

    @OneToOne
    private Patient patient;

    public User() {
    }

    public User(String login, String password, byte role) {
        this(login, password, role, null);
    }

    public User(String login, String password, byte role, Patient patient) {
        this.login = login;
        this.password = password;
        this.role = role;
        this.patient = patient;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Patient getPatient() {
        return patient;
    }

    //Użytkownicy są rozróżniani po loginie
    @Override
    public boolean equals(Object other) {
        return other instanceof User && Objects.equals(login, ((User) other).login);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(login);
    }
}
