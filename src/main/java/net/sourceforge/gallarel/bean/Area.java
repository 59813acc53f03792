/*
 * Serializable pair of an int id and a String name, both public.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class Area implements Serializable {
    public int id;
    public String name;
}
