/*
 * Full-screen application window that starts on the login panel and replaces its whole content
 * with whichever panel showPanel receives; main builds it on the Swing event thread.
 */
package views;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Main extends JFrame {

    public Main() {
        super("Zgody na badania");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        getContentPane().add(new LoginPanel());
    }

    //Zamiana widoku w oknie na podany panel
    public void showPanel(JPanel panel) {
        getContentPane().removeAll();
        getContentPane().add(panel);
        // revalidate lays out the new child, and repaint clears what the removed panel drew.
        revalidate();
        repaint();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Main().setVisible(true));
    }
}
