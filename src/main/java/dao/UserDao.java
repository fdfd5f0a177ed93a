/*
 * Create, read, update and delete for User entities, bound to that class in the constructor.
 */
package dao;

import mapped.User;

public class UserDao extends Dao<User> {

    public UserDao() {
        setmodelClass(User.class);
    }
}
