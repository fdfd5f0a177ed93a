/*
 * Login screen with two labelled text fields and two buttons laid out on a grid. Pressing log-in
 * loads every user, picks the one whose login and password match, and asks the enclosing Main
 * window to swap in a PatientPanel for that user. The register button swaps in a RegisterPanel
 * instead. Both new panels receive this panel, and both fields are cleared after every log-in
 * attempt.
 */
package views;

import dao.UserDao;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mapped.User;

public class LoginPanel extends JPanel {
    private JButton logInButton = new JButton("Zaloguj");
    private JButton registerButton = new JButton("Rejestracja");

    private JLabel nicknameText = new JLabel("Login:");
    private JLabel passwordText = new JLabel("Hasło:");

    private JTextField nicknameField = new JTextField(10);
    private JPasswordField passwordField = new JPasswordField(10);

    private Font font = new Font("TimesRoman", Font.BOLD, 50);

    public LoginPanel() {
        initComposition();
        init();
    }

    private void init(){
        // One DAO for this panel, shared by every log-in click; each click still reloads all
        // users.
        UserDao uDao = new UserDao();
        logInButton.setFont(font);
        logInButton.setBackground(Color.black);
        logInButton.setForeground(Color.WHITE);
        logInButton.addActionListener(e -> {
            String password = new String(passwordField.getPassword());
            // An empty login or password shows a warning and skips the database entirely.
            if(!"".equals(nicknameField.getText()) && !"".equals(password)){
                User found = null;
                // Every user is scanned, so with duplicate logins the last match wins, and
                // checkPassword runs only for users whose login already matches.
                for(User user : uDao.getAll()){
                    if(user.getLogin().equals(nicknameField.getText()) && user.checkPassword(password)){
                        found = user;
                    }
                }
                if(found != null){
                    showPanel(new PatientPanel(this, found));
                }else{
                    JOptionPane.showMessageDialog(null, "Niepoprawny login lub hasło", "", JOptionPane.WARNING_MESSAGE);
                }
            }else {
                JOptionPane.showMessageDialog(null, "W celu zalogowania wprowadz nazwę użytkownika i hasło", "", JOptionPane.WARNING_MESSAGE);
            }
            // Runs on success and on failure alike, so the panel is blank when it is shown again.
            passwordField.setText("");
            nicknameField.setText("");
        });
        registerButton.setFont(font);
        registerButton.setBackground(Color.black);
        registerButton.setForeground(Color.WHITE);
        registerButton.addActionListener(e -> showPanel(new RegisterPanel(this)));
    }

    private void initComposition(){
        setBackground(new Color(50,50,150));
        setFocusable(true);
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

        // Labels sit in column 0 and fields in column 1, in rows 0 and 1; both buttons span the
        // two columns, in rows 2 and 3, because gridwidth stays at 2 for the register button.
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

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        add(logInButton,gbc);

        // A zero top inset keeps the register button close to the log-in button above it.
        gbc.insets = new Insets(0, 50, 50, 50);
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(registerButton,gbc);
    }

    /**
     * Works only while the panel sits inside a Main window; any other ancestor fails the cast, and
     * having no window leads to a null pointer exception.
     */
    private void showPanel(JPanel panel){
        ((Main) SwingUtilities.getWindowAncestor(this)).showPanel(panel);
    }
}
