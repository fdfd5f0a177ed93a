/*
 * Entity naming one research by its title; the title has only a getter, so code here only reads it
 * as loaded.
 */
package mapped;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class Research {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String title;

    public String getTitle() {
        return title;
    }
}
