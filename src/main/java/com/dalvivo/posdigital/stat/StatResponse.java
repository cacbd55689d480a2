package com.dalvivo.posdigital.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representa a classe de resposta das estatísticas
 */

public class StatResponse implements Parcelable {

	/**
	 * Estatística geral de transações por cartão com impressão efetuada
	 */
	private String generalPaperStatus;

	/**
	 * Estatística geral de transações por cartão com impressão efetuada do App
	 */
	private String appPaperStatus;

	/**
	 * Estatística geral de transações por cartão tarja com sucesso
	 */
	private String generalMagStatus;

	/**
	 * Estatística geral de transações por cartão tarja com sucesso do App
	 */
	private String appMagStatus;

	/**
	 * Estatística geral de transações por cartão tarja que sugeriu o fallback para chip globalmente
	 */
	private String generalMagStatusFail;

	/**
	 * Estatística geral de transações por cartão tarja que sugeriu o fallback para chip do App
	 */
	private String appMagStatusFail;

	/**
	 * Estatística geral de transações por cartão com chip inserido com sucesso
	 */
	private String generalChipStatus;

	/**
	 * Estatística geral de transações por cartão com chip inserido com sucesso do App
	 */
	private String appChipStatus;

	/**
	 * Estatística de transação geral por cartão com chip inserido que sugeriu o fallback por cartão tarja globalmente
	 */
	private String generalChipStatusFail;

	/**
	 * Estatística de transação geral por cartão com chip inserido que sugeriu o fallback por cartão tarja do App
	 */
	private String appChipStatusFail;

	/**
	 * Estatística de transação geral por NFC Desfiriate aprovados
	 */
	private String generalNfcStatus;

	/**
	 * Estatística de transação geral por NFC Desfiriate aprovados do App
	 */
	private String appNfcStatus;

	/**
	 * Estatística de transação geral por NFC Desfiriate reprovados
	 */
	private String generalNfcStatusFail;

	/**
	 * Estatística de transação geral por NFC Desfiriate reprovados do App
	 */
	private String appNfcStatusFail;

	/**
	 * Estatística de transação geral por NFC Mifare aprovados
	 */
	private String generalMifareStatus;

	/**
	 * Estatística de transação geral por NFC Mifare reprovados
	 */
	private String generalMifareStatusFail;

	/**
	 * Estatística de transação geral por NFC Mifare aprovados do App
	 */
	private String appMifareStatus;

	/**
	 * Estatística de transação geral por NFC Mifare reprovados do App
	 */
	private String appMifareStatusFail;


	/**
	 * Leaves all 18 statistics null until set. Callers reading getters on a fresh instance must
	 * expect null rather than an empty string.
	 */
	public StatResponse() {
	}

	/**
	 * Rebuilds the object from a Parcel written by writeToParcel. Each readString must come in
	 * exactly the same position as the matching writeString there: Parcel strings carry no field
	 * names, so swapping two lines, or adding a field on one side only, silently shifts every
	 * later value into the wrong field. Null values round-trip as null.
	 */
	public StatResponse(Parcel in) {
		generalPaperStatus = in.readString();
		appPaperStatus = in.readString();
		generalMagStatus = in.readString();
		appMagStatus = in.readString();
		generalMagStatusFail = in.readString();
		appMagStatusFail = in.readString();
		generalChipStatus = in.readString();
		appChipStatus = in.readString();
		generalChipStatusFail = in.readString();
		appChipStatusFail = in.readString();
		generalNfcStatus = in.readString();
		appNfcStatus = in.readString();
		generalNfcStatusFail = in.readString();
		appNfcStatusFail = in.readString();
		// The Mifare pair is read general before app, unlike the paper, mag, chip and NFC pairs,
		// which alternate general and app. This matches the write order below and must stay in
		// step with it.
		generalMifareStatus = in.readString();
		generalMifareStatusFail = in.readString();
		appMifareStatus = in.readString();
		appMifareStatusFail = in.readString();
	}

	/**
	 * Lets Android rebuild StatResponse instances, and arrays of them, when they are passed across
	 * a Parcel, for example through a bound service or an Intent.
	 */
	public static final Creator<StatResponse> CREATOR = new Creator<StatResponse>() {
		@Override
		public StatResponse createFromParcel(Parcel in) {
			return new StatResponse(in);
		}

		@Override
		public StatResponse[] newArray(int size) {
			// Returns an array whose slots are all null; the framework fills them as it reads
			// elements.
			return new StatResponse[size];
		}
	};

	public String getGeneralPaperStatus() {
		return generalPaperStatus;
	}

	public void setGeneralPaperStatus(String generalPaperStatus) {
		this.generalPaperStatus = generalPaperStatus;
	}

	public String getAppPaperStatus() {
		return appPaperStatus;
	}

	public void setAppPaperStatus(String appPaperStatus) {
		this.appPaperStatus = appPaperStatus;
	}

	public String getGeneralMagStatus() {
		return generalMagStatus;
	}

	public void setGeneralMagStatus(String generalMagStatus) {
		this.generalMagStatus = generalMagStatus;
	}

	public String getAppMagStatus() {
		return appMagStatus;
	}

	public void setAppMagStatus(String appMagStatus) {
		this.appMagStatus = appMagStatus;
	}

	public String getGeneralMagStatusFail() {
		return generalMagStatusFail;
	}

	public void setGeneralMagStatusFail(String generalMagStatusFail) {
		this.generalMagStatusFail = generalMagStatusFail;
	}

	public String getAppMagStatusFail() {
		return appMagStatusFail;
	}

	public void setAppMagStatusFail(String appMagStatusFail) {
		this.appMagStatusFail = appMagStatusFail;
	}

	public String getGeneralChipStatus() {
		return generalChipStatus;
	}

	public void setGeneralChipStatus(String generalChipStatus) {
		this.generalChipStatus = generalChipStatus;
	}

	public String getAppChipStatus() {
		return appChipStatus;
	}

	public void setAppChipStatus(String appChipStatus) {
		this.appChipStatus = appChipStatus;
	}

	public String getGeneralChipStatusFail() {
		return generalChipStatusFail;
	}

	public void setGeneralChipStatusFail(String generalChipStatusFail) {
		this.generalChipStatusFail = generalChipStatusFail;
	}

	public String getAppChipStatusFail() {
		return appChipStatusFail;
	}

	public void setAppChipStatusFail(String appChipStatusFail) {
		this.appChipStatusFail = appChipStatusFail;
	}

	public String getGeneralNfcStatus() {
		return generalNfcStatus;
	}

	public void setGeneralNfcStatus(String generalNfcStatus) {
		this.generalNfcStatus = generalNfcStatus;
	}

	public String getAppNfcStatus() {
		return appNfcStatus;
	}

	public void setAppNfcStatus(String appNfcStatus) {
		this.appNfcStatus = appNfcStatus;
	}

	public String getGeneralNfcStatusFail() {
		return generalNfcStatusFail;
	}

	public void setGeneralNfcStatusFail(String generalNfcStatusFail) {
		this.generalNfcStatusFail = generalNfcStatusFail;
	}

	public String getAppNfcStatusFail() {
		return appNfcStatusFail;
	}

	public void setAppNfcStatusFail(String appNfcStatusFail) {
		this.appNfcStatusFail = appNfcStatusFail;
	}

	public String getGeneralMifareStatus() {
		return generalMifareStatus;
	}

	public void setGeneralMifareStatus(String generalMifareStatus) {
		this.generalMifareStatus = generalMifareStatus;
	}

	public String getGeneralMifareStatusFail() {
		return generalMifareStatusFail;
	}

	public void setGeneralMifareStatusFail(String generalMifareStatusFail) {
		this.generalMifareStatusFail = generalMifareStatusFail;
	}

	public String getAppMifareStatus() {
		return appMifareStatus;
	}

	public void setAppMifareStatus(String appMifareStatus) {
		this.appMifareStatus = appMifareStatus;
	}

	public String getAppMifareStatusFail() {
		return appMifareStatusFail;
	}

	public void setAppMifareStatusFail(String appMifareStatusFail) {
		this.appMifareStatusFail = appMifareStatusFail;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order here is the wire format read back by the Parcel constructor, 18 strings
		// in sequence. Any new field must be appended on both sides at the same position. Null
		// fields may be written and come back as null.
		parcel.writeString(generalPaperStatus);
		parcel.writeString(appPaperStatus);
		parcel.writeString(generalMagStatus);
		parcel.writeString(appMagStatus);
		parcel.writeString(generalMagStatusFail);
		parcel.writeString(appMagStatusFail);
		parcel.writeString(generalChipStatus);
		parcel.writeString(appChipStatus);
		parcel.writeString(generalChipStatusFail);
		parcel.writeString(appChipStatusFail);
		parcel.writeString(generalNfcStatus);
		parcel.writeString(appNfcStatus);
		parcel.writeString(generalNfcStatusFail);
		parcel.writeString(appNfcStatusFail);
		// Writes generalMifareStatus and generalMifareStatusFail before the two app Mifare values,
		// mirroring the read order in the Parcel constructor.
		parcel.writeString(generalMifareStatus);
		parcel.writeString(generalMifareStatusFail);
		parcel.writeString(appMifareStatus);
		parcel.writeString(appMifareStatusFail);
	}
}
