/*
 * Drives the Swing screens through their private fields. Each test builds a fresh Main, reads the
 * current panel from the content pane, sets text fields and clicks buttons by reflection, and
 * reads back any dialog text. Data goes to the real database through the DAOs, and a login made
 * from the current nanosecond time keeps the rows of different tests apart. Results are checked
 * both on screen and by reloading users and agreements.
 */
package views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dao.AgreementDao;
import dao.PatientDao;
import dao.UserDao;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import mapped.Patient;
import mapped.User;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own login.
     */
    private final String login = "t" + System.nanoTime();
    private Main main;
    private LoginPanel loginPanel;

    @BeforeEach
    void start() throws Exception {
        // Main is built on the event thread, and invokeAndWait returns only after it exists, so
        // screen can then read the login panel.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        loginPanel = (LoginPanel) screen();
    }

    @AfterEach
    void close() {
        // Disposing releases the window; database rows created by the test remain.
        main.dispose();
    }

    @Test
    void logInAndLeave() throws Exception {
        new UserDao().create(new User(login, User.hashPassword("haslo"), (byte) 0));
        // With both fields empty, the first click gives the missing-input warning.
        assertEquals("W celu zalogowania wprowadz nazwę użytkownika i hasło", click("logInButton"));
        assertEquals("Niepoprawny login lub hasło", logIn(login, "zle"));
        // A wrong password keeps the same login panel on screen.
        assertSame(loginPanel, screen());
        // A null message means no dialog opened, here because the login succeeded and switched
        // screens.
        assertNull(logIn(login, "haslo"));
        assertInstanceOf(PatientPanel.class, screen());
        // The assertion below expects the very same loginPanel instance to come back.
        click("returnButton");
        assertSame(loginPanel, screen());
    }

    @Test
    void registerPlainAccount() throws Exception {
        // The first click opens the registration panel; the second, on the empty form, gives its
        // warning.
        click("registerButton");
        assertEquals("W celu utworzenia konta wprowadz nazwę użytkownika i hasło", click("registerButton"));
        type("nicknameField", login);
        type("passwordField", "haslo");
        assertEquals("Konto utworzone", click("registerButton"));
        assertSame(loginPanel, screen());
        assertNull(stored(login).getPatient());
        // Shows that the password is not stored as the plain text.
        assertNotEquals("haslo", stored(login).getPassword());

        // A second registration with the same login is refused and leaves just one user with it.
        click("registerButton");
        type("nicknameField", login);
        type("passwordField", "inne");
        assertEquals("Ten login jest zajęty", click("registerButton"));
        assertEquals(1, new UserDao().getAll().stream().filter(u -> u.getLogin().equals(login)).count());
        // Here logInButton is a field of the registration panel, and clicking it leads back to the
        // login panel.
        click("logInButton");
        assertSame(loginPanel, screen());
        assertNull(logIn(login, "haslo"));
        assertInstanceOf(PatientPanel.class, screen());
    }

    @Test
    void registerPatientAccount() throws Exception {
        click("registerButton");
        ((AbstractButton) field("patientCheckbox")).setSelected(true);
        fillRegistration("Jan", "123");
        // A three-digit phone number is rejected.
        assertEquals("Numer telefonu mu być 9 cyfrową liczbą", click("registerButton"));
        fillRegistration("", "500100200");
        assertEquals("W celu utworzenia konta pacjenta uzupełnij wymagane pola oznaczone gwiazdką", click("registerButton"));
        // Neither failed attempt stored a user with this login.
        assertNull(stored(login));

        fillRegistration("Jan", "500100200");
        assertEquals("Konto utworzone", click("registerButton"));
        Patient patient = stored(login).getPatient();
        // One string compares all four saved patient fields at once.
        assertEquals("Jan Kowalski 500100200 jan@example.com",
                patient.getFirstname() + " " + patient.getLastname() + " " + patient.getPhoneNumber() + " " + patient.getEmail());
    }

    @Test
    void editPlainAccount() throws Exception {
        String other = login + "b";
        new UserDao().create(new User(login, User.hashPassword("haslo"), (byte) 0));
        new UserDao().create(new User(other, User.hashPassword("haslo"), (byte) 0));
        logIn(login, "haslo");
        // A user without a patient gets a warning when adding an agreement.
        assertEquals("W celu dodania zgody, należy wprowadzić dane pacjenta", click("addAgreementButton"));
        assertEquals("W celu edycji konta wprowadz nazwę użytkownika i hasło", click("saveButton"));
        type("passwordField", "haslo");
        type("nicknameField", other);
        // Renaming to another existing login is refused.
        assertEquals("Ten login jest zajęty", click("saveButton"));
        type("nicknameField", login + "c");
        type("passwordField", "nowe");
        assertEquals("Zmiany zapisane", click("saveButton"));
        click("returnButton");

        // After the rename no user keeps the old login, and only the new password works.
        assertNull(stored(login));
        assertEquals("Niepoprawny login lub hasło", logIn(login + "c", "haslo"));
        assertNull(logIn(login + "c", "nowe"));
        assertInstanceOf(PatientPanel.class, screen());
    }

    @Test
    void editPatientAccount() throws Exception {
        // Patient Anna Nowak with phone 501234567 is linked to a user whose password is haslo.
        createPatient();
        logIn(login, "haslo");
        type("passwordField", "haslo");
        type("phoneNumberField", "12");
        assertEquals("Numer telefonu mu być 9 cyfrową liczbą", click("saveButton"));
        type("phoneNumberField", "600700800");
        type("firstnameField", "");
        assertEquals("W celu edycji konta pacjenta uzupełnij wymagane pola oznaczone gwiazdką", click("saveButton"));
        // Failed validation left the saved first name unchanged.
        assertEquals("Anna", stored(login).getPatient().getFirstname());

        type("firstnameField", "Joanna");
        type("emailField", "joanna@example.com");
        type("passwordField", "nowe");
        assertEquals("Zmiany zapisane", click("saveButton"));
        User user = stored(login);
        // Checks the new password and the three changed patient fields in one string.
        assertEquals("true Joanna 600700800 joanna@example.com", user.checkPassword("nowe") + " " + user.getPatient().getFirstname()
                + " " + user.getPatient().getPhoneNumber() + " " + user.getPatient().getEmail());
    }

    @Test
    void signAndWithdrawConsent() throws Exception {
        Patient patient = createPatient();
        logIn(login, "haslo");
        JComboBox<?> projects = (JComboBox<?>) field("projects");
        // Indices 0 and 1 select the first two project entries, which the test expects to exist.
        projects.setSelectedIndex(0);
        // Signing succeeds with no dialog, and one agreement row appears for the patient.
        assertNull(click("addAgreementButton"));
        assertEquals("Zgoda dodana", status());
        assertEquals(1, new AgreementDao().getPatientsAgreement(patient).size());

        // Changing the selection updates the status label for the other project.
        projects.setSelectedIndex(1);
        assertEquals("Zgoda niedodana", status());
        assertEquals("Zgoda nie jest podpisana", click("removeAgreementButton"));

        // Logging in again shows that the signed agreement was stored.
        click("returnButton");
        logIn(login, "haslo");
        ((JComboBox<?>) field("projects")).setSelectedIndex(0);
        assertEquals("Zgoda dodana", status());
        assertNull(click("removeAgreementButton"));
        assertEquals("Zgoda niedodana", status());
        assertEquals(0, new AgreementDao().getPatientsAgreement(patient).size());
    }

    private Patient createPatient() {
        // The patient is persisted first so that the user row can refer to it.
        Patient patient = new Patient("Anna", "Nowak", 501234567);
        new PatientDao().create(patient);
        new UserDao().create(new User(login, User.hashPassword("haslo"), (byte) 0, patient));
        return patient;
    }

    private void fillRegistration(String firstname, String phoneNumber) throws Exception {
        type("nicknameField", login);
        type("passwordField", "haslo");
        type("firstnameField", firstname);
        type("surnameField", "Kowalski");
        type("phoneNumberField", phoneNumber);
        type("emailField", "jan@example.com");
    }

    private String logIn(String nickname, String password) throws Exception {
        type("nicknameField", nickname);
        type("passwordField", password);
        return click("logInButton");
    }

    private String status() throws Exception {
        return ((JLabel) field("agreementStatus")).getText();
    }

    private static User stored(String nickname) {
        // Reloads all users and returns the first one with this login, or null if there is none.
        return new UserDao().getAll().stream().filter(u -> u.getLogin().equals(nickname)).findFirst().orElse(null);
    }

    private JPanel screen() {
        // The active panel is always the first child of the content pane, because Main only ever
        // leaves one there.
        return (JPanel) main.getContentPane().getComponent(0);
    }

    private Object field(String name) throws Exception {
        // getDeclaredField finds only the fields declared in the current panel's own class, not
        // inherited ones.
        Field field = screen().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen());
    }

    private void type(String name, String text) throws Exception {
        ((JTextComponent) field(name)).setText(text);
    }

    //Kliknięcie przycisku na bieżącym ekranie; zamyka okno dialogowe, jeśli się otworzyło, i zwraca jego treść
    private String click(String name) throws Exception {
        AbstractButton button = (AbstractButton) field(name);
        String[] message = {null};
        // The click is queued instead of run here, because a modal dialog would block this thread
        // until it closed.
        SwingUtilities.invokeLater(button::doClick);
        // If a dialog opened, this task runs inside its nested event loop, finds the showing
        // dialog, takes the option pane message and closes it.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog dialog && dialog.isShowing()) {
                    // The message is read as a String, matching the text passed to
                    // showMessageDialog.
                    message[0] = (String) ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
                    dialog.dispose();
                }
            }
        });
        // An empty task waits until the events queued by the click, such as a screen switch, have
        // run.
        SwingUtilities.invokeAndWait(() -> {});
        // Null when the click opened no dialog.
        return message[0];
    }
}
