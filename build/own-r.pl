#!/usr/bin/perl
# own-r.pl GEN < build/r-packages.txt: the modules' own short resource names. A resource named
# <package, dots as _>__<name> (mobi_garlavel_gdpr__a) answers that package's R as <name> (mobi.garlavel.gdpr.R.string.a),
# in place of the app-wide <name>: the modules' short names mean different things in different packages.
use strict; use warnings;
my $gen = shift;
while (my $p = <STDIN>) {
    chomp $p; next unless $p;
    (my $pre = $p) =~ s/\./_/g; $pre .= '__';
    (my $dir = $p) =~ s{\.}{/}g; my $f = "$gen/$dir/R.java";
    open my $in, '<', $f or next; my @lines = <$in>; close $in;
    my (%own, $cls);
    for (@lines) {
        $cls = $1 if /final class (\w+) \{/;
        $own{$cls}{$1} = $2 if /int \Q$pre\E(\w+)=(0x[0-9a-fA-F]+);/;
    }
    next unless %own;
    my @out; $cls = '';
    for (@lines) {
        if (/final class (\w+) \{/) {
            $cls = $1; push @out, $_;
            push @out, map { "        public static final int $_=$own{$cls}{$_};\n" } sort keys %{ $own{$cls} || {} };
            next;
        }
        next if /public static final int (\w+)=/ && $own{$cls} && exists $own{$cls}{$1};
        push @out, $_;
    }
    open my $out, '>', $f or die "$f: $!"; print $out @out; close $out;
}
