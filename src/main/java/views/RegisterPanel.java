/*
 * Builds a Swing form for creating accounts: login and password on the left, and optional patient
 * details on the right that can be edited only while the "pacjent" checkbox is ticked. The
 * constructor lays out the components first and then attaches listeners. The register button
 * rejects a login already present among all stored users, then either saves a plain User or first
 * saves a Patient and then a User linked to it. After a successful registration, or a click on the
 * login button, goToLoginPage clears every field and has the enclosing Main window show the
 * LoginPanel given to the constructor.
 */
package views;

import dao.PatientDao;
import dao.UserDao;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mapped.Patient;
import mapped.User;

public class RegisterPanel extends JPanel {
    private JButton registerButton = new JButton("Zarejestruj");
    private JButton logInButton = new JButton("Logowanie");

    private JLabel nicknameText = new JLabel("Login:");
    private JLabel passwordText = new JLabel("Hasło:");
    private JLabel firstnameText = new JLabel("*Imię:");
    private JLabel surnameText = new JLabel("*Nazwisko:");
    private JLabel phoneNumberText = new JLabel("*Numer telefonu:");
    private JLabel emailText = new JLabel("E-mail:");

    private JTextField nicknameField = new JTextField(10);
    private JTextField firstnameField = new JTextField(10);
    private JTextField surnameField = new JTextField(10);
    private JTextField phoneNumberField = new JTextField(10);
    private JTextField emailField = new JTextField(10);
    private JPasswordField passwordField = new JPasswordField(10);

    private JCheckBox patientCheckbox = new JCheckBox("pacjent");

    /**
     * One bold 50-point font is shared by every label, field, button and the checkbox.
     */
    private Font font = new Font("TimesRoman", Font.BOLD, 50);

    /**
     * Kept so that navigation always returns to the same LoginPanel instance that was passed in,
     * not a new one.
     */
    private LoginPanel loginPanel;

    public RegisterPanel(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
        initComposition();
        init();
    }

    private void init(){
        // A single UserDao is created per panel and reused by every click of the register button.
        UserDao uDao = new UserDao();
        registerButton.setFont(font);
        registerButton.setBackground(Color.black);
        registerButton.setForeground(Color.WHITE);
        registerButton.addActionListener(e -> {
            // Both checks compare against the empty string only, so a login or password made only
            // of spaces is accepted.
            if(!"".equals(nicknameField.getText()) && !"".equals(new String(passwordField.getPassword()))){
                // Every stored user is loaded on each click to test whether the login is taken.
                List<User> users = uDao.getAll();
                // A probe User with only the login set is tested with List.contains, so the result
                // depends on how User defines equality.
                User temp = new User();
                temp.setLogin(nicknameField.getText());
                if(users.contains(temp)){
                    JOptionPane.showMessageDialog(null, "Ten login jest zajęty", "", JOptionPane.WARNING_MESSAGE);
                }else{
                    if(!patientCheckbox.isSelected()){
                        // Only the hashed password is stored. This branch creates an account with
                        // no patient attached.
                        uDao.create(new User(nicknameField.getText(), User.hashPassword(new String(passwordField.getPassword())), (byte) 0));
                        JOptionPane.showMessageDialog(null, "Konto utworzone", "", JOptionPane.INFORMATION_MESSAGE);
                        goToLoginPage();
                    }else{
                        //Jeżeli chce się stworzyć konto pacjenta trzeba uzupełnić pola osobowe
                        if(!"".equals(firstnameField.getText()) && !"".equals(surnameField.getText()) && !"".equals(phoneNumberField.getText())){
                            int num = 0;
                            try{
                                //Próba zamienienia numeru telefonu na liczbę całkowitą
                                num = Integer.parseInt(phoneNumberField.getText());
                                // Accepts 100000000 to 999999999, so exactly nine digits with no
                                // leading zero. For example, "123456789" passes, while "012345678"
                                // parses to 12345678 and fails. "1234567890" fits in an int but
                                // fails the range. Input above 2147483647 throws
                                // NumberFormatException and gets the same message at the catch.
                                if(num < 1_000_000_000 && num > 99_999_999){
                                    //Próba stworzenia nowego pacjenta
                                    Patient patient = null;
                                    if(!("".equals(emailField.getText()))){  //Próba utworzenia pacjenta z mail
                                        patient = new Patient(firstnameField.getText(), surnameField.getText(), num, emailField.getText());
                                    }else{  //Próba utworzenia pacjenta bez mail
                                        patient = new Patient(firstnameField.getText(), surnameField.getText(), num);
                                    }
                                    PatientDao pDao = new PatientDao();
                                    // The patient is saved before the user because the new User
                                    // refers to it.
                                    pDao.create(patient);
                                    uDao.create(new User(nicknameField.getText(), User.hashPassword(new String(passwordField.getPassword())), (byte) 0, patient));
                                    JOptionPane.showMessageDialog(null, "Konto utworzone", "", JOptionPane.INFORMATION_MESSAGE);
                                    goToLoginPage();
                                }else {
                                    JOptionPane.showMessageDialog(null, "Numer telefonu mu być 9 cyfrową liczbą", "", JOptionPane.WARNING_MESSAGE);
                                }
                            }catch(NumberFormatException ex){
                                JOptionPane.showMessageDialog(null, "Numer telefonu mu być 9 cyfrową liczbą", "", JOptionPane.WARNING_MESSAGE);
                            }
                        }else{
                            JOptionPane.showMessageDialog(null, "W celu utworzenia konta pacjenta uzupełnij wymagane pola oznaczone gwiazdką", "", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
            }else {
                JOptionPane.showMessageDialog(null, "W celu utworzenia konta wprowadz nazwę użytkownika i hasło", "", JOptionPane.WARNING_MESSAGE);
            }
            // Runs after every click, whether it succeeded or showed a warning, so a rejected
            // attempt clears fields that were valid as well.
            passwordField.setText("");
            nicknameField.setText("");
            firstnameField.setText("");
            surnameField.setText("");
            phoneNumberField.setText("");
            emailField.setText("");
        });
        logInButton.setFont(font);
        logInButton.setBackground(Color.black);
        logInButton.setForeground(Color.WHITE);
        logInButton.addActionListener(e -> goToLoginPage());

        //Gdy ktoś będzie chciał stworzyć konto pacjenta odblokowane zostanen pola personalne
        //W przeciwnym wypadku nie będą możliwe do edycji i zostaną wartoć orazy szarym dla UX.
        patientCheckbox.addChangeListener(e -> {
            // A ChangeListener on a checkbox also fires on hover and press, not only on selection.
            // While the box is unticked, these events simply repeat the disabling and clearing
            // below.
            if(patientCheckbox.isSelected()){
                firstnameField.setEditable(true);
                firstnameField.setBackground(Color.white);
                surnameField.setEditable(true);
                surnameField.setBackground(Color.white);
                phoneNumberField.setEditable(true);
                phoneNumberField.setBackground(Color.white);
                emailField.setEditable(true);
                emailField.setBackground(Color.white);
            }else {
                // Unticking clears the personal fields, so data typed for a patient is never kept
                // for a plain account.
                firstnameField.setEditable(false);
                firstnameField.setBackground(Color.gray);
                firstnameField.setText("");
                surnameField.setEditable(false);
                surnameField.setBackground(Color.gray);
                surnameField.setText("");
                phoneNumberField.setEditable(false);
                phoneNumberField.setBackground(Color.gray);
                phoneNumberField.setText("");
                emailField.setEditable(false);
                emailField.setBackground(Color.gray);
                emailField.setText("");
            }
        });
    }

    private void initComposition(){
        setBackground(new Color(50,50,150));
        setFocusable(true);
        // Focus is requested while the panel is still being built.
        requestFocus();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(layout);

        passwordField.setFont(font);
        nicknameField.setFont(font);
        passwordText.setFont(font);
        passwordText.setForeground(Color.black);
        nicknameText.setFont(font);
        nicknameText.setForeground(Color.black);

        // Every cell placed before the login button gets a 50-pixel margin on all sides.
        gbc.insets = new Insets(50, 50, 50, 50);
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(nicknameText,gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        add(passwordText,gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        add(nicknameField,gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        add(passwordField,gbc);

        // The left column skips row 2, so the register button lines up with the phone row on the
        // right. It spans columns 0 and 1.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        add(registerButton,gbc);

        // The top margin is dropped so the login button sits directly under the register button.
        gbc.insets = new Insets(0, 50, 50, 50);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        add(logInButton,gbc);

        //Dodawanie pól personalnych
        initPersonalData(gbc);
    }

    /**
     * Receives the constraints still set by initComposition, with gridwidth 2 and a zero top
     * inset, so each placement below sets gridwidth again. The inset stays unchanged for all
     * right-hand cells.
     */
    private void initPersonalData(GridBagConstraints gbc){
        patientCheckbox.setFont(font);
        patientCheckbox.setForeground(Color.WHITE);
        patientCheckbox.setBackground(new Color(50,50,150));
        firstnameField.setFont(font);
        // The personal fields start non-editable and grey to match the initially unticked
        // checkbox. The change listener in init later toggles them.
        firstnameField.setEditable(false);
        firstnameField.setBackground(Color.gray);
        surnameField.setFont(font);
        surnameField.setEditable(false);
        surnameField.setBackground(Color.gray);
        phoneNumberField.setFont(font);
        phoneNumberField.setEditable(false);
        phoneNumberField.setBackground(Color.gray);
        emailField.setFont(font);
        emailField.setEditable(false);
        emailField.setBackground(Color.gray);
        firstnameText.setFont(font);
        firstnameText.setForeground(Color.black);
        surnameText.setFont(font);
        surnameText.setForeground(Color.black);
        phoneNumberText.setFont(font);
        phoneNumberText.setForeground(Color.black);
        emailText.setFont(font);
        emailText.setForeground(Color.black);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        // The checkbox spans columns 2 and 3 on row 0, above the four label and field pairs in
        // rows 1 to 4.
        add(patientCheckbox,gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        add(firstnameText,gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        add(surnameText,gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        add(phoneNumberText,gbc);

        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        add(emailText,gbc);

        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        add(firstnameField,gbc);

        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        add(surnameField,gbc);

        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        add(phoneNumberField,gbc);

        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        add(emailField,gbc);
    }

    /**
     * Clears the same fields as the register listener, so the form is empty when the user comes
     * back to it.
     */
    private void goToLoginPage(){
        //Przejście do strony logowania.
        //Czyszczone są pola tekstowe i wyświetlany jest widok LoginPanel
        passwordField.setText("");
        nicknameField.setText("");
        firstnameField.setText("");
        surnameField.setText("");
        phoneNumberField.setText("");
        emailField.setText("");
        ((Main) SwingUtilities.getWindowAncestor(this)).showPanel(loginPanel);
    }
}
