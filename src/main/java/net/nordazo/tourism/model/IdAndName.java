/*
 * Plain id and name pair, listed by NameData replies.
 */
package net.nordazo.tourism.model;

public class IdAndName {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
