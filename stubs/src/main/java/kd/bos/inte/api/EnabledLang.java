// Stand-in for the platform, for running the plug-ins here.
package kd.bos.inte.api;

public class EnabledLang {
    private String number;
    private String name;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
