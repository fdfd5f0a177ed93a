/*
 * Create, read, update and delete for Research, plus a lookup of one research by its title.
 */
package dao;

import mapped.Research;

public class ResearchDao extends Dao<Research> {

    public ResearchDao() {
        setmodelClass(Research.class);
    }

    public Research getResearchByTitle(String title) {
        // Returns null when no title matches; more than one match raises an exception.
        return getSessionFactory().fromSession(session ->
                session.createSelectionQuery("from Research where title = :title", Research.class)
                        .setParameter("title", title).getSingleResultOrNull());
    }
}
