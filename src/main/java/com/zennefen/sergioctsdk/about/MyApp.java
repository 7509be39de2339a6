package com.zennefen.sergioctsdk.about;

/**
 * One app of the maker's list: the name and image a row shows, and the url or package name it
 * opens, read according to its type.
 */
public class MyApp {

    String name;
    int image;
    String url;
    AppType appType;

    public MyApp(String name, int image, String url, AppType appType) {
        this.name = name;
        this.image = image;
        this.url = url;
        this.appType = appType;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public AppType getAppType() {
        return appType;
    }

}
