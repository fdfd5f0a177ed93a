/*
 * Generic data access for one entity class. Each subclass constructor calls setmodelClass, after
 * which getAll lists every row. Create, update and delete each run in their own transaction on one
 * session factory shared by all DAOs.
 */
package dao;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class Dao<T> {

    private static SessionFactory sessionFactory;

    /**
     * Must be set before getAll is called, because its query is built from the simple name of this
     * class.
     */
    private Class<T> modelClass;

    //Jedna fabryka sesji na cały program, budowana z hibernate.cfg.xml przy pierwszym użyciu
    protected static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }

    public void setmodelClass(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public List<T> getAll() {
        return getSessionFactory().fromSession(session ->
                session.createSelectionQuery("from " + modelClass.getSimpleName(), modelClass).getResultList());
    }

    public void create(T entity) {
        getSessionFactory().inTransaction(session -> session.persist(entity));
    }

    public void update(T entity) {
        getSessionFactory().inTransaction(session -> session.merge(entity));
    }

    public void delete(T entity) {
        // Merging first gives a managed copy of a possibly detached entity, because remove accepts
        // only managed instances.
        getSessionFactory().inTransaction(session -> session.remove(session.merge(entity)));
    }
}
