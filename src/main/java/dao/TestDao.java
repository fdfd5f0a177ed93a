/*
 * Gives the generic Dao its model class, Test, at construction.
 */
package dao;

import mapped.Test;

public class TestDao extends Dao<Test> {

    public TestDao() {
        setmodelClass(Test.class);
    }
}
