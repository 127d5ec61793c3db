package net.atomcode.bearing.location;

/** Stand-in for the Bearing location library, which no registry serves: how exact a fix must be. */
public enum Accuracy
{
	LOW
}
