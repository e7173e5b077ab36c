/*
 * Immutable holder for one terms-and-conditions entry: whether it must be accepted, its state,
 * name, type and version, all set once in the constructor and only read back through getters.
 */
package com.dalmenia.betdroid_lib.pos;

public class AuthorizeTermAndConditions
{
    private final boolean mustAccept;
    private final String state;
    private final String tacName;
    private final int tacType;
    /**
     * Kept as int; it widens to long when passed as tacVersion to Pos.acceptTermsAndConditions.
     */
    private final int tacVersion;

    public AuthorizeTermAndConditions(boolean mustAccept, String state, String tacName, int tacType, int tacVersion)
    {
        this.mustAccept = mustAccept;
        this.state = state;
        this.tacName = tacName;
        this.tacType = tacType;
        this.tacVersion = tacVersion;
    }

    public boolean isMustAccept()
    {
        return mustAccept;
    }

    public String getState()
    {
        return state;
    }

    public String getTacName()
    {
        return tacName;
    }

    public int getTacType()
    {
        return tacType;
    }

    public int getTacVersion()
    {
        return tacVersion;
    }
}
