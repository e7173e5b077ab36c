package com.dalmenia.betdroid_lib.pos;

import java.util.List;

/**
 * Market filter of a sport: id, name and its option columns. Serialised with Gson between screens.
 */
public class MarketTemplate {
    private int id;
    private String name;
    private List<OptionTemplate> optionTemplates;

    public MarketTemplate() {
    }

    /**
     * @return the first template with the given id, or null
     */
    public static MarketTemplate find(List<MarketTemplate> marketTemplates, int id) {
        for (MarketTemplate marketTemplate : marketTemplates) {
            if (marketTemplate.getId() == id) {
                return marketTemplate;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OptionTemplate> getOptionTemplates() {
        return optionTemplates;
    }

    public void setOptionTemplates(List<OptionTemplate> optionTemplates) {
        this.optionTemplates = optionTemplates;
    }
}
