/*
 * User account entity with a login, a stored password string, a role byte and an optional
 * one-to-one patient; equality follows the login alone. hashPassword turns a plain password into a
 * salt and a PBKDF2 digest joined by a colon. checkPassword splits that stored string apart again
 * and recomputes the digest with the same salt, so the password field must hold hashPassword
 * output before checkPassword is used.
 */
package mapped;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

    //Hasło jest zapisywane jako sól i skrót PBKDF2 (oba w Base64, rozdzielone dwukropkiem), nigdy jawnie
    public static String hashPassword(String password) {
        // A fresh 16-byte random salt on each call means hashing the same password twice gives
        // different strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
    }

    public boolean checkPassword(String password) {
        // Any stored value without exactly one separating colon fails the length check and returns
        // false; a null stored password throws.
        String[] parts = this.password.split(":");
        // MessageDigest.isEqual compares the whole arrays, however early they first differ.
        return parts.length == 2 && MessageDigest.isEqual(Base64.getDecoder().decode(parts[1]), pbkdf2(password, Base64.getDecoder().decode(parts[0])));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            // 600000 iterations of HMAC-SHA256 give a 256-bit key, which is 32 bytes and encodes
            // to 44 Base64 characters, next to 24 characters for the 16-byte salt.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 600_000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            // Algorithm or key spec errors are rethrown as unchecked exceptions.
            throw new IllegalStateException(e);
        }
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
