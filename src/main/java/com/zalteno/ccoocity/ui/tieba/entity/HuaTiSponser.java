/*
 * Holds a sponsor's picture, display name, description and link as strings, read and written only
 * through plain accessors; every field is null until its setter runs.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

public class HuaTiSponser {
	private String SponsorPic;
	private String SponsorPetName;
	private String SponsorDescrib;
	private String SponsorUrl;
	public String getSponsorPic() {
		return SponsorPic;
	}
	public void setSponsorPic(String sponsorPic) {
		SponsorPic = sponsorPic;
	}
	public String getSponsorPetName() {
		return SponsorPetName;
	}
	public void setSponsorPetName(String sponsorPetName) {
		SponsorPetName = sponsorPetName;
	}
	public String getSponsorDescrib() {
		return SponsorDescrib;
	}
	public void setSponsorDescrib(String sponsorDescrib) {
		SponsorDescrib = sponsorDescrib;
	}
	public String getSponsorUrl() {
		return SponsorUrl;
	}
	public void setSponsorUrl(String sponsorUrl) {
		SponsorUrl = sponsorUrl;
	}
}
