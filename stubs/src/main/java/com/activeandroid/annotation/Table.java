// Stands in for the ActiveAndroid ORM's @Table annotation: the table a Model class is stored in.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** Table name. */
    String name();

    /** Name of the INTEGER primary key column that Model.getId() reads. */
    String id();
}
