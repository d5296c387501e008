package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one affiliate's identity and company data, the device, the adviser type and a reply
 * message and status, mapped by Gson to JSON keys that are mostly Spanish. It implements
 * Serializable, so a whole User can be put into an Intent extra or Bundle. Every field except
 * estadoRespuesta is a String, so no field here enforces a format. The field names do not always
 * match their keys, so when finding a value in the JSON, go by the annotation rather than the
 * field name.
 */
public class User implements Serializable {

    @SerializedName("TipoIdentificacion")
    private String tipoIdentificacion;
    @SerializedName("NumeroIdentificacion")
    private String numeroIdentificacion;
    @SerializedName("IdEmpresa")
    private String idEmpresa;
    @SerializedName("NombreEmpresa")
    private String nombreEmpresa;
    @SerializedName("NombreAfiliado")
    private String nombreAfiliado;
    /**
     * Filled from the English key Email, not a Spanish one like its neighbours.
     */
    @SerializedName("Email")
    private String correoElectronico;
    /**
     * Lowercase key mensaje, while most keys in this class start with a capital letter; Gson
     * matches keys case-sensitively.
     */
    @SerializedName("mensaje")
    private String mensaje;
    @SerializedName("CodigoRegional")
    private String codigoRegional;
    @SerializedName("CodigoOficina")
    private String codigoOficina;
    @SerializedName("CodigoPoliza")
    private String codigoPoliza;
    /**
     * Boolean wrapper: stays null when the key is absent, so an unchecked unboxing in a condition
     * throws NullPointerException.
     */
    @SerializedName("estadoRespuesta")
    private Boolean estadoRespuesta;
    @SerializedName("Dispositivo")
    private String dispositivo;
    /**
     * The field is tipoAsesor, but Gson reads and writes it under the key TipoAsesoria.
     */
    @SerializedName("TipoAsesoria")
    private String tipoAsesor;

    public String getCodigoOficina() {
        return codigoOficina;
    }

    public void setCodigoOficina(String codigoOficina) {
        this.codigoOficina = codigoOficina;
    }

    public String getCodigoPoliza() {
        return codigoPoliza;
    }

    public void setCodigoPoliza(String codigoPoliza) {
        this.codigoPoliza = codigoPoliza;
    }

    public String getCodigoRegional() {
        return codigoRegional;
    }

    public void setCodigoRegional(String codigoRegional) {
        this.codigoRegional = codigoRegional;
    }

    public String getDispositivo() {
        return dispositivo;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
    }

    public String getCorreoElectronico() {
        return correoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNombreAfiliado() {
        return nombreAfiliado;
    }

    public void setNombreAfiliado(String nombreAfiliado) {
        this.nombreAfiliado = nombreAfiliado;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getNumeroIdentificacion() {
        return numeroIdentificacion;
    }

    public void setNumeroIdentificacion(String numeroIdentificacion) {
        this.numeroIdentificacion = numeroIdentificacion;
    }

    public String getTipoAsesor() {
        return tipoAsesor;
    }

    public void setTipoAsesor(String tipoAsesor) {
        this.tipoAsesor = tipoAsesor;
    }

    public String getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public void setTipoIdentificacion(String tipoIdentificacion) {
        this.tipoIdentificacion = tipoIdentificacion;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Boolean getEstadoRespuesta() {
        return estadoRespuesta;
    }

    public void setEstadoRespuesta(Boolean estadoRespuesta) {
        this.estadoRespuesta = estadoRespuesta;
    }
}
