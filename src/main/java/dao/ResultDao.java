/*
 * Gives the generic Dao its model class, Result, at construction.
 */
package dao;

import mapped.Result;

public class ResultDao extends Dao<Result> {

    public ResultDao() {
        setmodelClass(Result.class);
    }
}
