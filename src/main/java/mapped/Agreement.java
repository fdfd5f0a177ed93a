/*
 * Entity that links one patient to one research, each held as a many-to-one reference, with an id
 * generated by the database.
 */
package mapped;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

@Entity
public class Agreement {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private Patient patient;

    @ManyToOne
    private Research research;

    /**
     * No-argument constructor for the persistence provider.
     */
    protected Agreement() {
    }

    /**
     * Research stays null until setResearch is called.
     */
    public Agreement(Patient patient) {
        this.patient = patient;
    }

    public Research getResearch() {
        return research;
    }

    public void setResearch(Research research) {
        this.research = research;
    }
}
