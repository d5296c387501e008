/*
 * Lazily created single instance holding user and company data: login type, adviser type id,
 * document type and number, affiliate name and email, NIT, business name, and a flag. Every caller
 * of getInstance shares the same values. They live only in memory and start as null, 0 or false
 * until they are set.
 */
package com.mellaria.sura.arlsura.utils;

/**
 * Clase que contiene las variables globales utilizadas por la aplicación
 */
public class Globals {

    /**
     * Null until the first getInstance call creates it.
     */
    private static Globals instance;
    private String tipoLogueo;

    private int idAdviserType;
    private String idDocumentType;
    private String document;
    private String nameAffiliate;
    private String emailAffiliate;

    private String nit;
    private String nameBusiness;

    /**
     * Starts false, and only setOpenOfUrl changes it.
     */
    private boolean isOpenOfUrl=false;

    /**
     * The method is synchronized so that two threads calling at once cannot each create an
     * instance. The cost is that every call takes the lock.
     */
    public static synchronized Globals getInstance () {

        if (instance == null){
            instance = new Globals();
        }
        return instance;
    }

    public boolean isOpenOfUrl () {
        return isOpenOfUrl;
    }

    public void setOpenOfUrl ( boolean openOfUrl ) {
        isOpenOfUrl = openOfUrl;
    }

    public int getIdAdviserType () {
        return idAdviserType;
    }

    public void setIdAdviserType ( int idAdviserType ) {
        this.idAdviserType = idAdviserType;
    }

    public String getIdDocumentType () {
        return idDocumentType;
    }

    public void setIdDocumentType ( String idDocumentType ) {
        this.idDocumentType = idDocumentType;
    }

    public String getDocument () {
        return document;
    }

    public void setDocument ( String document ) {
        this.document = document;
    }

    public String getNameAffiliate () {
        return nameAffiliate;
    }

    public void setNameAffiliate ( String nameAffiliate ) {
        this.nameAffiliate = nameAffiliate;
    }

    public String getEmailAffiliate () {
        return emailAffiliate;
    }

    public void setEmailAffiliate ( String emailAffiliate ) {
        this.emailAffiliate = emailAffiliate;
    }

    public String getNit () {
        return nit;
    }

    public void setNit ( String nit ) {
        this.nit = nit;
    }

    public String getNameBusiness () {
        return nameBusiness;
    }

    public void setNameBusiness ( String nameBusiness ) {
        this.nameBusiness = nameBusiness;
    }

    public String getTipoLogueo () {
        return tipoLogueo;
    }

    public void setTipoLogueo ( String tipoLogueo ) {
        this.tipoLogueo = tipoLogueo;
    }

}
