package br.com.solsaza.mobileserver.dto;

/**
 * The user's answer to the rating prompt: S rate now, N never, D later.
 */
public enum AvaliacaoResponseStatus {
	S, N, D
}
