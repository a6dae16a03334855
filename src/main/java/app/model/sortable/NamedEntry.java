/*
 * Record of a name with alias, code, region, zone and tag, all starting as empty strings, ordered
 * by name with letter case ignored.
 */
package app.model.sortable;

public class NamedEntry implements Comparable<NamedEntry> {

    /**
     * The empty-string defaults keep getName non-null for compareTo unless setName stores null.
     */
    private String name = "";
    private String alias = "";
    private String code = "";
    private String region = "";
    private String zone = "";
    private String tag = "";

    public NamedEntry() {

    }

    /**
     * Both names are upper-cased before comparing, so "apple" and "Zoo" become "APPLE" and "ZOO"
     * and apple sorts first. An argument with a null name compares as equal.
     */
    @Override
    public int compareTo(NamedEntry dir) {

        if (dir.getName() == null) {
            return 0;
        }

        return this.getName().toUpperCase()
                .compareTo(dir.getName().toUpperCase());
    }

    public String getZone() {
        return zone;
    }

    public String getAlias() {
        return alias;
    }

    public String getRegion() {
        return region;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getCode() {
        return code;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
