# Stand-in for the orddom package, which no registry reachable here serves.
# orddom(x, y) returns a 13 x 1 character matrix whose row 13 holds Cliff's delta of the first
# column of x against the first column of y, (#(x_i > y_j) - #(x_i < y_j)) / (n * m); the other
# rows are NA.
orddom <- function(x, y) {
	x <- as.matrix(x)[, 1]
	y <- as.matrix(y)[, 1]
	delta <- sum(sign(outer(x, y, "-"))) / (length(x) * length(y))
	result <- matrix(NA_character_, nrow = 13, ncol = 1)
	result[13, 1] <- as.character(delta)
	result
}
