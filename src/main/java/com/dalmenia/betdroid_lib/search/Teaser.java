package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;
import com.dalmenia.betdroid_lib.util.StringHelper;

import java.util.Locale;

public class Teaser {
//region constants & fields

    public enum Type {
        PROMOTIONAL,
        EDITORIAL
    }

    private String title;
    private String subTitle;
    private String imageUrl;
    private Long eventId;
    private Event event;
    private String deepLink;
    private String deepLinkText;
    private Type type = Type.EDITORIAL;
    private boolean showOdds = false;
    private boolean showLeagueName = false;
    private String infoMessage;
    private boolean isForAuthenticatedUsersOnly;

//    endregion

//    region constructors

    public Teaser(final AbstractParcel parcel){
        // The read order must exactly mirror writeToAbstractParcel. type, event and deepLinkText
        // are not parcelled, so after a round trip they are EDITORIAL, null and null.
        this.title = parcel.readString();
        this.subTitle = parcel.readString();
        this.imageUrl = parcel.readString();
        this.eventId = parcel.readLongObj();
        this.deepLink = parcel.readString();
        this.showOdds = parcel.readBoolean();
        this.showLeagueName = parcel.readBoolean();
        this.infoMessage = parcel.readString();
        this.isForAuthenticatedUsersOnly = parcel.readBoolean();
    }

    public Teaser(){
    }

    public Teaser(final String title, final String subTitle, final String imageUrl){

        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
    }

//    endregion

//    region AbstractParcel methods

    public void writeToAbstractParcel(final AbstractParcel dest) {

        // The write order must match the parcel constructor field by field. Adding a field means
        // adding it in the same position in both places.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.imageUrl);
        dest.writeLongObj(this.eventId);
        dest.writeString(this.deepLink);
        dest.writeBoolean(this.showOdds);
        dest.writeBoolean(this.showLeagueName);
        dest.writeString(this.infoMessage);
        dest.writeBoolean(isForAuthenticatedUsersOnly);
    }

//    endregion

//    region getter/setters

    public int getId(){

        // The ID is the hashCode, so it depends only on title, subtitle and image URL. Teasers
        // with equal strings share an ID, and the ID changes when those setters are called.
        return hashCode();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle(){

        return this.title;
    }

    public void setTitle(final String title){

        this.title = title;
    }

    public boolean hasTitle(){

        return !StringHelper.isEmptyString(this.title);
    }

    public String getAllCapsTitle(){

        if (this.title == null) {
            return null;
        }
        // Upper-casing uses the device's default locale, so the result can differ by locale. For
        // example, Turkish maps "i" to "İ".
        return this.title.toUpperCase(Locale.getDefault());
    }

    public boolean hasSubTitle(){

        return !StringHelper.isEmptyString(this.subTitle);
    }

    public String getSubTitle(){

        return this.subTitle;
    }

    public void setSubTitle(final String subTitle){

        this.subTitle = subTitle;
    }

    public boolean hasImageUri(){

        return !StringHelper.isEmptyString(this.imageUrl);
    }

    public String getImageUrl(){

        return this.imageUrl;
    }

    public void setImageUrl(final String imageUrl){

        this.imageUrl = imageUrl;
    }

    public Long getEventId(){

        return this.eventId;
    }

    public void setEventId(final Long eventId){

        this.eventId = eventId;
    }

    public Event getEvent(){
        return this.event;
    }

    public void setEvent(final Event event){

        this.event = event;
    }

    public boolean hasDeeplink(){

        return !StringHelper.isEmptyString(this.deepLink);
    }

    public String getDeepLink(){

        return this.deepLink;
    }

    public void setDeepLink(final String deepLink){

        this.deepLink = deepLink;
    }

    public boolean hasDeepLinkText() {
        return !StringHelper.isEmptyString(this.deepLinkText);
    }

    public String getDeepLinkText() {
        return deepLinkText;
    }

    public void setDeepLinkText(String deepLinkText) {
        this.deepLinkText = deepLinkText;
    }

    public boolean isShowOdds() {
        return showOdds;
    }

    public void setShowOdds(boolean showOdds) {
        this.showOdds = showOdds;
    }

    public boolean isShowLeagueName() {
        return showLeagueName;
    }

    public void setShowLeagueName(boolean showLeagueName) {
        this.showLeagueName = showLeagueName;
    }

    public boolean hasInfoMessage() {
        return !StringHelper.isEmptyString(this.infoMessage);
    }

    public String getInfoMessage() {
        return this.infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
      this.infoMessage = infoMessage;
    }

    public String getOdds() {
        String odds = "";
        // Without an event there is no game, and the method returns an empty string.
        Game game = getEvent() == null ? null : getEvent().getTopGame();

        // Odds are produced only for 2- or 3-result games when showOdds is set; any other result
        // count yields "". A 3-way example is "1-2.10   2-3.00", and a disabled result
        // shows as "-.--".
        if (isShowOdds() && game != null && game.is23Way()) {
            if (game.getResults().length == 2) {
                odds += "1-" + (game.getResults()[0].isEnabled() ? game.getResults()[0].getFormattedOdds() : "-.--") + "  ";
                odds += "2-" + (game.getResults()[1].isEnabled() ? game.getResults()[1].getFormattedOdds() : "-.--");
            } else if (game.getResults().length == 3) {
                odds += "1-" + (game.getResults()[0].isEnabled() ? game.getResults()[0].getFormattedOdds() : "-.--") + "  ";
                odds += "X-" + (game.getResults()[1].isEnabled() ? game.getResults()[1].getFormattedOdds() : "-.--") + "  ";
                odds += "2-" + (game.getResults()[2].isEnabled() ? game.getResults()[2].getFormattedOdds() : "-.--");
            }
        }

        return odds;
    }

    public boolean isForAuthenticatedUsersOnly() {
        return isForAuthenticatedUsersOnly;
    }

    public void setForAuthenticatedUsersOnly(boolean forAuthenticatedUsersOnly) {
        isForAuthenticatedUsersOnly = forAuthenticatedUsersOnly;
    }


//    endregion

//    region object methods

    @Override
    public boolean equals(final Object other){

        // Equality compares only title, subtitle and image URL, ignoring case. The event, deep
        // link, type and flags are not considered.
        if(!(other instanceof Teaser)){

            return false;
        }

        final Teaser otherTeaser = (Teaser) other;

        return StringHelper.isEqualsIgnoreCase(this.title, otherTeaser.title) &&
                StringHelper.isEqualsIgnoreCase(this.subTitle, otherTeaser.subTitle) &&
                StringHelper.isEqualsIgnoreCase(this.imageUrl, otherTeaser.imageUrl);
    }

    @Override
    public int hashCode(){

        // Combines the same three fields used by equals, ignoring case, with multiplier 31 and 0 for null.
        int result = caseInsensitiveHash(title);
        result = 31 * result + caseInsensitiveHash(subTitle);
        result = 31 * result + caseInsensitiveHash(imageUrl);

        return result;
    }

    private static int caseInsensitiveHash(final String value){

        if (value == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < value.length(); ) {
            final int codePoint = value.codePointAt(i);
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(codePoint));
            i += Character.charCount(codePoint);
        }
        return hash;
    }

//    endregion
}
