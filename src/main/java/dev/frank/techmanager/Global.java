package dev.frank.techmanager;

public class Global {

	
	/**
	 * Static, so it goes back to zero whenever the process restarts.
	 */
	public static int richiediPIN;		// Stato Globale della APP Con(!=0)/Senza(==0) richiesta PIN allo Start

	
}
