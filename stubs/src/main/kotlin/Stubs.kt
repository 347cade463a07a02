// Stand-ins for what no registry serves; each file in this folder says at its top what it replaces.
package stubs
