/*
 * Builds a Swing screen where a logged-in user edits their login, their password and, if a patient
 * record is attached, their patient details, and where they add or remove consent agreements for
 * research projects. The constructor loads the patient's agreements and all research titles, greys
 * out patient fields for users without a patient, then lays out components and wires listeners.
 * The agreements list and the combo box selection are shared state: both agreement buttons and the
 * combo listener read them to decide and display whether the selected project has an agreement.
 * Saving writes through UserDao and PatientDao, and the exit button swaps the enclosing window
 * back to the panel given at construction.
 */
package views;

import dao.AgreementDao;
import dao.PatientDao;
import dao.ResearchDao;
import dao.UserDao;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mapped.Agreement;
import mapped.Patient;
import mapped.Research;
import mapped.User;

public class PatientPanel extends JPanel {

	private JLabel nicknameText = new JLabel("*Login:");
	private JLabel passwordText = new JLabel("*Hasło:");
	private JLabel firstnameText = new JLabel("*Imię:");
	private JLabel surnameText = new JLabel("*Nazwisko:");
	private JLabel phoneNumberText = new JLabel("*Numer telefonu:");
	private JLabel emailText = new JLabel("E-mail:");
	private JLabel agreementStatus = new JLabel("Zgoda niedodana");

	private JTextField nicknameField = new JTextField(10);
	private JTextField firstnameField = new JTextField(10);
	private JTextField surnameField = new JTextField(10);
	private JTextField phoneNumberField = new JTextField(10);
	private JTextField emailField = new JTextField(10);
	private JPasswordField passwordField = new JPasswordField(10);
	private JComboBox<String> projects = new JComboBox<String>();
	/**
	 * Agreements of the current patient, loaded in the constructor; the add handler appends to it
	 * and the remove handler reloads it from the database.
	 */
	private List<Agreement> agreements;

	private JButton saveButton = new JButton("Zapisz");
	private JButton returnButton = new JButton("Wyjście");
	private JButton addAgreementButton = new JButton("Dodaj zgodę");
	private JButton removeAgreementButton = new JButton("Usuń zgodę");
	/**
	 * Panel shown again by goToLoginPage; it must be one that the enclosing Main window can
	 * display.
	 */
	private JPanel panel;
	private User user;

	private Font font = new Font("TimesRoman", Font.BOLD, 50);

	/**
	 * The order matters: agreements and project titles must be loaded before checkAgreementStatus,
	 * which matches them against the combo's current selection, the first title added.
	 */
	public PatientPanel(JPanel panel, User user) {

		this.user = user;
		this.panel = panel;

		AgreementDao aDao = new AgreementDao();
		agreements = aDao.getPatientsAgreement(user.getPatient());

		ResearchDao rDao = new ResearchDao();
		List<Research> researches = rDao.getAll();

		for (Research res : researches) {
			projects.addItem(res.getTitle());
		}

		// Users without a patient record may change only their login and password, so the patient
		// fields become read-only and grey.
		if (user.getPatient() == null) {
			disablePatientData();
		}

		checkAgreementStatus();
		initComposition();
		init();
	}

	private void init() {
		saveButton.setFont(font);
		saveButton.setBackground(Color.black);
		saveButton.setForeground(Color.WHITE);

		saveButton.addActionListener(e -> {
			UserDao uDao = new UserDao();

			// Both login and password are required, so each save stores a freshly hashed copy of
			// whatever password is typed.
			if ("".equals(nicknameField.getText()) || "".equals(new String(passwordField.getPassword()))) {
				JOptionPane.showMessageDialog(null, "W celu edycji konta wprowadz nazwę użytkownika i hasło", "", JOptionPane.WARNING_MESSAGE);
			} else {
				List<User> users = uDao.getAll();
				// The current user is dropped from the list so that keeping one's own login is not
				// reported as taken; this and the contains check below depend on how User defines
				// equality.
				users.remove(user);

				User temp = new User();
				temp.setLogin(nicknameField.getText());
				if (users.contains(temp)) {
					JOptionPane.showMessageDialog(null, "Ten login jest zajęty", "", JOptionPane.WARNING_MESSAGE);
				} else {
					// Without a patient, only the account is updated; otherwise all three starred
					// patient fields must be filled first.
					if (user.getPatient() == null) {
						user.setLogin(nicknameField.getText());
						user.setPassword(User.hashPassword(new String(passwordField.getPassword())));
						uDao.update(user);
						JOptionPane.showMessageDialog(null, "Zmiany zapisane", "", JOptionPane.INFORMATION_MESSAGE);
					} else {
						if ("".equals(firstnameField.getText()) || "".equals(surnameField.getText()) || "".equals(phoneNumberField.getText())) {
							JOptionPane.showMessageDialog(null, "W celu edycji konta pacjenta uzupełnij wymagane pola oznaczone gwiazdką", "", JOptionPane.WARNING_MESSAGE);
						} else {

							try {
								// Non-numeric text and values beyond int range both throw here and
								// get the same nine-digit warning as the range check.
								int num = Integer.parseInt(phoneNumberField.getText());

								// Only 100000000 to 999999999 pass: "12345678" (8 digits) is
								// rejected, and so is "012345678", because it parses to 12345678.
								if (num > 999999999 || num <= 99999999) {
									JOptionPane.showMessageDialog(null, "Numer telefonu mu być 9 cyfrową liczbą", "", JOptionPane.WARNING_MESSAGE);
								} else {

									// The patient row is updated before the user row, each through
									// its own DAO.
									Patient patient = user.getPatient();
									patient.setEmail(emailField.getText());
									patient.setFirstname(firstnameField.getText());
									patient.setLastname(surnameField.getText());
									patient.setPhoneNumber(num);
									PatientDao pDao = new PatientDao();
									pDao.update(patient);
									user.setLogin(nicknameField.getText());
									user.setPassword(User.hashPassword(new String(passwordField.getPassword())));
									uDao.update(user);
									JOptionPane.showMessageDialog(null, "Zmiany zapisane", "", JOptionPane.INFORMATION_MESSAGE);
								}
							} catch (NumberFormatException ex) {
								JOptionPane.showMessageDialog(null, "Numer telefonu mu być 9 cyfrową liczbą", "", JOptionPane.WARNING_MESSAGE);
							}
						}

					}
				}
			}
		});

		returnButton.setFont(font);
		returnButton.setBackground(Color.black);
		returnButton.setForeground(Color.WHITE);

		returnButton.addActionListener(e -> {
			goToLoginPage();
		});

		addAgreementButton.setFont(font);
		addAgreementButton.setBackground(Color.black);
		addAgreementButton.setForeground(Color.WHITE);

		// A new agreement links the patient with the research whose title is selected; it is
		// appended to the cached list so later status checks and removals see it without a reload.
		addAgreementButton.addActionListener(e -> {
			if (user.getPatient() != null) {
				Agreement agree = new Agreement(user.getPatient());
				ResearchDao rDao = new ResearchDao();
				Research research = rDao.getResearchByTitle((String) projects.getSelectedItem());
				agree.setResearch(research);
				AgreementDao aDao = new AgreementDao();
				aDao.create(agree);
				agreementStatus.setText("Zgoda dodana");
				agreementStatus.setForeground(Color.green);
				agreements.add(agree);
			} else {
				JOptionPane.showMessageDialog(null, "W celu dodania zgody, należy wprowadzić dane pacjenta", "", JOptionPane.WARNING_MESSAGE);
			}
		});

		removeAgreementButton.setFont(font);
		removeAgreementButton.setBackground(Color.red);
		removeAgreementButton.setForeground(Color.WHITE);

		// Finds the first cached agreement whose research title equals the selection; if none is
		// found, a warning is shown, and users without a patient get no response at all.
		removeAgreementButton.addActionListener(e -> {
			if (user.getPatient() != null) {
				AgreementDao aDao = new AgreementDao();
				Agreement agreeCur = null;
				
				for (Agreement agree : agreements) {
					if (agree.getResearch().getTitle().equals(projects.getSelectedItem())) {
						agreeCur = agree;
						break;
					}
				}

				if (agreeCur != null) {
					aDao.delete(agreeCur);
					// After the delete, the cache is reloaded from the database rather than edited
					// in place, and the status label is recomputed for the current selection.
					agreements = aDao.getPatientsAgreement(user.getPatient());
					checkAgreementStatus();
				} else {
					JOptionPane.showMessageDialog(null, "Zgoda nie jest podpisana", "", JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		// Changing the selected project refreshes the status label so that it always describes the
		// visible project.
		projects.addActionListener(l -> {
			checkAgreementStatus();
		});
	}

	/**
	 * Fills the fields from the user and patient, styles them, and places them on a grid: labels
	 * in column 0, inputs in column 1 for rows 0 to 5, and agreement controls in columns 2 and 3.
	 */
	private void initComposition() {
		setBackground(new Color(50, 50, 150));
		setFocusable(true);
		requestFocus();

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(layout);
		
		passwordField.setFont(font);
		
		passwordText.setFont(font);
		passwordText.setForeground(Color.black);
		
		nicknameField.setFont(font);
		nicknameField.setText(this.user.getLogin());
		
		nicknameText.setFont(font);
		nicknameText.setForeground(Color.black);
		
		if (user.getPatient() != null) {
			firstnameField.setText(user.getPatient().getFirstname());
			surnameField.setText(user.getPatient().getLastname());
			phoneNumberField.setText(user.getPatient().getPhoneNumber() + "");
			emailField.setText(user.getPatient().getEmail());
		} else {
			firstnameField.setText("");
			surnameField.setText("");
			phoneNumberField.setText("");
			emailField.setText("");
		}
		
		firstnameField.setFont(font);
		
		firstnameText.setFont(font);
		firstnameText.setForeground(Color.black);
		
		surnameField.setFont(font);
		
		surnameText.setFont(font);
		surnameText.setForeground(Color.black);
		
		phoneNumberField.setFont(font);
		
		phoneNumberText.setFont(font);
		phoneNumberText.setForeground(Color.black);
		
		emailField.setFont(font);
		
		emailText.setFont(font);
		emailText.setForeground(Color.black);
		
		agreementStatus.setFont(font);
		projects.setFont(font);
		
		// Insets give a 50-pixel margin on the left, right and bottom of every cell and none on
		// top.
		gbc.insets = new Insets(0, 50, 50, 50);

		gbc.gridx = 0;
		gbc.gridy = 0;
		add(nicknameText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(nicknameField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		add(passwordText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(passwordField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		add(firstnameText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(firstnameField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		add(surnameText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(surnameField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		add(phoneNumberText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 4;
		add(phoneNumberField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 5;
		add(emailText, gbc);
		gbc.gridx = 1;
		gbc.gridy = 5;
		add(emailField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		add(saveButton, gbc);
		gbc.gridx = 1;
		gbc.gridy = 6;
		// gridwidth persists in the shared constraints object, so the project combo below also
		// spans two columns until it is reset to 1 for the agreement buttons.
		gbc.gridwidth = 2;
		add(returnButton, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		add(projects, gbc);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		add(addAgreementButton, gbc);
		gbc.gridx = 3;
		gbc.gridy = 1;
		add(removeAgreementButton, gbc);

		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		add(agreementStatus, gbc);
	}

	/**
	 * Casts the window ancestor to Main, so the panel must sit inside a Main window, or this
	 * throws ClassCastException.
	 */
	private void goToLoginPage() {
		((Main) SwingUtilities.getWindowAncestor(this)).showPanel(panel);
	}

	/**
	 * Resets the label to the red not-added state, then turns it green if any cached agreement's
	 * research title equals the selected title; with an empty list it stays red.
	 */
	private void checkAgreementStatus() {
		agreementStatus.setText("Zgoda niedodana");
		agreementStatus.setForeground(Color.red);

		for (Agreement agree : agreements) {
			if (agree.getResearch().getTitle().equals(projects.getSelectedItem())) {
				agreementStatus.setText("Zgoda dodana");
				agreementStatus.setForeground(Color.green);
			}
		}
	}

	/**
	 * Also sets the fonts and label colours that initComposition applies again afterwards, so
	 * calling this before layout does not change the final look.
	 */
	private void disablePatientData() {
		firstnameField.setFont(font);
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
	}
}
